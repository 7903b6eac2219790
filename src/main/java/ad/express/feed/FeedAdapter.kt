/*
 * Binds feed ad rows: the three registered types share one layout, and clicks on its ad container
 * are reported as child clicks. convert sends type 1003 to bindViewAd, which shows the
 * ExpressFeed's own view, and every other type to bindBaiduAd, which wraps the feed data in a new
 * BaiduAdView. Both clear the container first so a recycled row drops its previous ad.
 */
package ad.express.feed

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.res.ResourceIds
import ads.baidu.adapter.BaiduAdView
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FeedAdapter : BaseMultiItemQuickAdapter<FeedItem, BaseViewHolder>(null) {

    init {
        addItemType(
            1001,
            ResourceIds.LayoutRes.item_feed_ad
        )
        addItemType(
            1002,
            ResourceIds.LayoutRes.item_feed_ad
        )
        addItemType(
            1003,
            ResourceIds.LayoutRes.item_feed_ad
        )
        addChildClickViewIds(ResourceIds.IdRes.ad_container)
    }

    /** The feed's items (the adapter's data). */
    val items: MutableList<FeedItem> get() = data

    val headerCount: Int get() = headerLayoutCount

    fun addHeader(header: View) = addHeaderView(header)

    fun insertItem(position: Int, item: FeedItem) = addData(position, item)

    override fun convert(helper: BaseViewHolder, item: FeedItem) {
        item.let {
            when (it.feedItemType) {
                1003 -> {
                    bindViewAd(helper, it)
                }
                else -> {
                    bindBaiduAd(helper, it)
                }
            }
        }
    }

    fun bindViewAd(helper: BaseViewHolder?, item: FeedItem) {
        helper?.let {
            val flyContainer = it.getView<ViewGroup>(ResourceIds.IdRes.ad_container)
            flyContainer.removeAllViews()
            // A null feedData leaves the row empty after the clear above.
            item.feedData?.let { feedData ->
                flyContainer.addView(feedData.getView())
            }
        }

    }

    fun bindBaiduAd(helper: BaseViewHolder?, item: FeedItem) {
        helper?.let {
            // Only data that is an IBasicCPUData is shown; otherwise the method returns and the
            // container keeps whatever it held.
            val iBasicCPUData = item.feedData?.getData() as? IBasicCPUData ?: return
            val flyContainer = it.getView<RelativeLayout>(ResourceIds.IdRes.ad_container)
            if (flyContainer.childCount > 0) {
                flyContainer.removeAllViews()
            }
            // A new view is built on each bind, and the impression below is reported every time
            // the row binds, including after recycling.
            val cpuAdView = BaiduAdView(context)
            if (cpuAdView.parent != null) {
                val parent = cpuAdView.parent as ViewGroup
                parent.removeView(cpuAdView)
            }
            //绑定数据
            cpuAdView.bindData(iBasicCPUData)
            //广告容器添加View
            flyContainer.addView(cpuAdView)
            //上报曝光
            iBasicCPUData.onImpression(flyContainer)
        }
    }

}
