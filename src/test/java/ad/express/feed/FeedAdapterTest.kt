/*
 * Checks that the feed adapter, laid out in a real RecyclerView, fills each row's container
 * correctly. A content item gets its item view, an ad gets its own view, and an item without data
 * gets nothing. It also checks that impressions are reported and that child clicks pass on the row
 * position.
 */
package ad.express.feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.baidu.adapter.BaiduAdView
import app.ads.AdPlatformInfo
import app.ads.ExpressFeed
import app.ads.cpu.CpuFeedItem
import app.res.ResourceIds
import com.baidu.mobads.sdk.api.IBasicCPUData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedAdapterTest {
    /**
     * Views passed to the fake item's impression and click callbacks, kept in call order.
     */
    private val shown = mutableListOf<View>()
    private val clicked = mutableListOf<View>()
    /**
     * A fake news item with one image URL; it records where impressions and clicks land instead of
     * reporting them.
     */
    private val news = object : IBasicCPUData {
        override fun getType() = "news"
        override fun getImageUrls() = listOf("https://img/1.png")
        override fun onImpression(view: View) { shown += view }
        override fun handleClick(view: View) { clicked += view }
    }

    @Test
    fun contentItemsAndAdPlaceholdersAreShownInTheirContainers() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val adView = TextView(activity)
        // An express ad with no platform info whose view is a bare TextView, so its row can be
        // checked by identity.
        val ad = object : ExpressFeed<Any> {
            override fun getInfo(): AdPlatformInfo? = null
            override fun getData(): Any = Unit
            override fun getView(): View = adView
        }
        val adapter = FeedAdapter()
        var clickedAt = -1
        adapter.setOnItemChildClickListener { _, _, position -> clickedAt = position }
        // Three rows: a wrapped content item with 1002, the ad with 1003, and a 1002 item whose
        // data is null.
        adapter.setList(listOf(FeedItem(CpuFeedItem(news), 1002), FeedItem(ad, 1003), FeedItem(null, 1002)))
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            layoutParams = ViewGroup.LayoutParams(1080, 1920)
        }
        activity.setContentView(list)
        // Exact 1080 by 1920 specs followed by a layout pass bind all three rows without waiting
        // for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // the news item: a Baidu item view in the row's container, its impression reported
        val newsRow = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(ResourceIds.IdRes.ad_container)!!
        assertTrue(newsRow.getChildAt(0) is BaiduAdView)
        // Binding alone gave exactly one impression, reported on the container itself rather than
        // on its child.
        assertEquals(listOf<View>(newsRow), shown)
        // the placeholder: the ad's own view
        val adRow = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(ResourceIds.IdRes.ad_container)!!
        assertSame(adView, adRow.getChildAt(0))
        // a content item without its data: an empty container
        val emptyRow = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<ViewGroup>(ResourceIds.IdRes.ad_container)!!
        assertEquals(0, emptyRow.childCount)
        // the container is the row's clickable child
        newsRow.performClick()
        // The child-click listener received adapter position 0 for the first row.
        assertEquals(0, clickedAt)
    }
}
