/*
 * Shows a vertical RecyclerView feed of content items with native ad slots placed between them,
 * filled by a shared loader taken from FunctionRegistry. setupViews reads the arguments, wires up
 * scrolling, clicks and retry, registers this fragment as the load callback and starts the first
 * load. Each page then arrives in onSuccess or onError. onSuccess wraps the items as type 1001 or
 * 1002, prefetches their images and appends them. It then inserts type-1003 placeholders every
 * otherAdInterval items and hands their indices to an ad loader, which fills each slot later
 * through onAdPosition.
 */
package feed

import ad.express.feed.AdEvent
import ad.express.feed.fromJson
import ad.express.feed.toJson
import ad.express.feed.FeedAdapter
import ad.express.feed.FeedItem
import ad.express.feed.FunctionRegistry
import ad.express.feed.NativeAdFactory as NativeAdManager
import app.ads.AdEventListener
import app.ads.AdLoadCallback
import app.ads.AdLoader
import app.ads.AdPositionListener
import app.ads.ExpressFeed
import app.res.BaseBindingFragment
import app.ads.cpu.CpuAdManager
import app.ads.cpu.CpuFeedItem
import app.ui.binding.ExpressFeedBinding
import loader.AdSdkManager as ImageLoaders
import logging.Logger
import request.AdRequest
import strings.dc
import utils.hideGone
import utils.showView
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobads.sdk.api.IBasicCPUData
import org.json.JSONException
import java.util.ArrayList
import java.util.Collections

class FeedAdFragment : BaseBindingFragment<ExpressFeedBinding>(), AdLoadCallback<IBasicCPUData>,
    AdPositionListener, AdEventListener {


    companion object Factory {
        private val KEY_LOAD_AD = "".dc("")
        private val KEY_OTHER_AD_INTERVAL = "".dc("")
        private val KEY_PAGE_CODE = "".dc("")
        private val KEY_FEED_POSITION_DATA = "".dc("")

        /**
         * Stores the four values in the fragment arguments; feedPositionData is kept as its JSON
         * string and parsed back with fromJson in setupViews, and serialising it can throw
         * JSONException.
         */
        @Throws(JSONException::class)
        fun newInstance(
            isLoadAd: Boolean = false,
            otherAdInterval: Int = 0,
            pageCode: Int,
            feedPositionData: AdEvent
        ): FeedAdFragment {
            val fragment = FeedAdFragment()
            val bundle = Bundle()
            bundle.putBoolean("".dc(""), isLoadAd)
            bundle.putInt("".dc(""), otherAdInterval)
            bundle.putInt("".dc(""), pageCode)
            bundle.putString("".dc(""), feedPositionData.toJson().toString())
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Passed to every loadAd2 call, and on the first page it also turns on moving type-1002 items
     * to the front.
     */
    private var isLoadAd: Boolean = false
    /**
     * Number of content items between two ad placeholders; zero or less means no placeholders are
     * inserted.
     */
    private var otherAdInterval: Int = 0

    private var feedPositionData: AdEvent? = null
    private var feedTag: String? = null
    private var feedListener: CpuAdManager? = null
    /**
     * Set to true after the first successful page.
     */
    private var isDataLoaded = false

    /**
     * Index in the adapter's items of the most recent placeholder, or -1 before any has been
     * inserted; it carries the spacing across pages.
     */
    private var lastLoadedPosition = -1

    /**
     * Replaced in setupViews once the view exists, because the scroll listener reads it.
     */
    private var layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    /**
     * Built once on first use, so headers added through addHeaderView land in the same adapter
     * that setupViews attaches.
     */
    private val adapterLazy by lazy {
        FeedAdapter()
    }

    private fun getFeedAdapterInstance() = adapterLazy

    fun addHeaderView(header: View) {
        getFeedAdapterInstance().addHeader(header)
    }



    override fun getScreenName(): String {
        return "".dc("")
    }


    override fun setupViews() {
        isLoadAd = arguments?.getBoolean(KEY_LOAD_AD) ?: false
        otherAdInterval = arguments?.getInt(KEY_OTHER_AD_INTERVAL) ?: 0
        feedPositionData = fromJson(arguments?.getString(KEY_FEED_POSITION_DATA))
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = getFeedAdapterInstance()

        binding.recyclerView.itemAnimator?.changeDuration = 0
        binding.loadingView.setRetryable(false)
        // Retry and error taps do nothing until feedListener is assigned further down.
        binding.loadingView.setOnRetryListener { feedListener?.loadAd2(isLoadAd) }
        binding.errorView.setOnClickListener {
            binding.progressView.showView()
            feedListener?.loadAd2(isLoadAd)
        }

        // 设置滚动监听器，在滚动时记录item曝光
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount

                // 监听是否滑动到底部
                if (dy > 0 && lastVisiblePosition >= totalItemCount - 5) {
                    feedListener?.loadAd2(isLoadAd)
                }
                // For each fully visible position, subtracting headerCount gives the item index,
                // and alreadyShown makes sure an item is counted as shown only once.
                for (i in firstVisiblePosition..lastVisiblePosition) {
                    val view = layoutManager.findViewByPosition(i)
                    if (view?.getGlobalVisibleRect(Rect()) == true) {
                        getFeedAdapterInstance().getItemOrNull(i - getFeedAdapterInstance().headerCount)?.let {
                            if (!it.alreadyShown) {
                                it.alreadyShown = true
                                if (it.feedItemType == 1002) {
                                    Logger.log("".dc("") + i)
                                    val feedPosition = feedPositionData
                                }
                            }
                        }
                    }
                }
            }
        })

        // Content taps of both types go to the item's handleClick, and taps on ad placeholders are
        // ignored.
        getFeedAdapterInstance().setOnItemChildClickListener { adapter, view, position ->
            when ((adapter as FeedAdapter).getItemOrNull(position)?.feedItemType) {
                1001 -> {
                    val feedData = getFeedAdapterInstance().items[position].feedData
                    if (feedData is CpuFeedItem) {
                        feedData.cpuData.handleClick(view)
                    }

                }

                1002 -> {
                    val feedData = getFeedAdapterInstance().items[position].feedData
                    if (feedData is CpuFeedItem) {
                        feedData.cpuData.handleClick(view)
                    }
                }

                1003 -> {}
            }
        }

        feedListener =
            FunctionRegistry.getOrCreate("".dc(""))
        // The callback is registered before the first load so that its result reaches onSuccess or
        // onError.
        feedListener?.setLoadCallback(this@FeedAdFragment)
        feedListener?.loadAd2(isLoadAd)
        // 展示进度条
        binding.progressView.showView()
    }


    override fun onError(errorCode: Int, message: String?) {
        binding.loadingView?.hide()
        binding.progressView.hideGone()
        // The error view appears only when nothing is listed, so a failure on a later page leaves
        // the loaded content on screen.
        if (getFeedAdapterInstance().items.size == 0) {
            binding.errorView.showView()
        }
    }

    override fun onSuccess(dataList: List<IBasicCPUData>) {
        binding.progressView.hideGone()
        binding.errorView.hideGone()
        binding.loadingView?.hide()

        val indexList: ArrayList<Int> = arrayListOf()
        val cpuData: ArrayList<FeedItem> = arrayListOf()
        dataList.forEach {
            // Queues each image URL with the image loader so it is fetched before its row binds.
            it.imageUrls?.forEach { url ->
                val builder = AdRequest.AdRequestBuilder(requireContext())
                builder.url = url
                val request = builder.build()
                ImageLoaders.get(requireContext()).enqueue(request)
            }
            if ("".dc("") == it.type) {
                val feedItem = FeedItem(CpuFeedItem(it), 1002)
                cpuData.add(feedItem)
                if (isLoadAd) {
                    // Indices are recorded only when the adapter is still empty, which means only
                    // for the first batch.
                    if (getFeedAdapterInstance().items.size == 0) {
                        indexList.add(dataList.indexOf(it))
                    }
                }
            } else {
                val feedItem = FeedItem(CpuFeedItem(it), 1001)
                cpuData.add(feedItem)
            }
        }
        // On page 1, moves the k-th recorded item to position 2k; with indexList [3,5] and 10
        // items, it swaps 0 with 3 and then 2 with 5, and it stops once 2k reaches the list size.
        if (isLoadAd && feedListener?.pageNum == 1) {
            if (cpuData.size > 0) {
                for (i in indexList.indices) {
                    if (i * 2 >= cpuData.size) break
                    Collections.swap(cpuData, i * 2, indexList[i])
                }
            }
        }
        val newAdPositions = mutableListOf<Int>()
        // The new items are appended before placeholders are placed, so the spacing is measured
        // over the whole list.
        getFeedAdapterInstance().addData(cpuData)
        // 插入广告的频率
        val pageIntervalNum = otherAdInterval
        if (pageIntervalNum > 0) {
            // With interval 3 and 8 items on the first page, placeholders go in at 0, 4 and 8. The
            // list grows to 11, the loop ends at 12, and the next page starts at 8+3+1=12.
            val startPosition = if (lastLoadedPosition < 0) 0 else lastLoadedPosition + pageIntervalNum + 1
            var i = startPosition
            while (i < getFeedAdapterInstance().items.size) {
                Logger.log("".dc("") + i)
                // 插入广告占位数据
                getFeedAdapterInstance().insertItem(i, FeedItem(null, 1003))
                newAdPositions.add(i) // 记录需要加载广告的位置
                lastLoadedPosition = i
                i += otherAdInterval + 1
            }

            if (newAdPositions.isNotEmpty()) {
                // One loader per batch of placeholder indices, with this fragment as both its
                // position and event listener; it is kept so that onDestroy can destroy it.
                val adLoader =
                    NativeAdManager.createAdView(
                        newAdPositions, this, this
                    )
                adLoader.loadAd()
                adLoaders.add(adLoader)
            }

        }
        if (!isDataLoaded) {
            isDataLoaded = true
        }

    }

    /**
     * Fills the slot only if the index is still in range and still holds a placeholder. The index
     * counts items, so headerCount is added for the adapter: with one header, slot 4 refreshes
     * adapter position 5.
     */
    override fun onAdPosition(adPosition: Int, expressFeed: ExpressFeed<*>) {
        if (getFeedAdapterInstance().items.size > adPosition) {
            if (getFeedAdapterInstance().items[adPosition].feedItemType == 1003) {
                getFeedAdapterInstance().items[adPosition].feedData = expressFeed
                Logger.log("".dc("") + adPosition + getFeedAdapterInstance().headerCount)
                getFeedAdapterInstance().notifyItemChanged(getFeedAdapterInstance().headerCount + adPosition)
            }
        }

    }

    override fun onExpressFeedShow(expressFeed: ExpressFeed<*>?) {
        expressFeed?.getInfo()
    }

    override fun onExpressFeedClick(expressFeed: ExpressFeed<*>?) {
        expressFeed?.getInfo()
    }

    /**
     * Updated on every scroll from the fully visible range.
     */
    private var firstVisiblePosition = -1
    private var lastVisiblePosition = -1
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ExpressFeedBinding.inflate(inflater, container, false)

    /**
     * Gains one loader for each page that received placeholders.
     */
    private var adLoaders = mutableListOf<AdLoader>()

    /**
     * Destroys every loader created during the fragment's life.
     */
    override fun onDestroy() {
        super.onDestroy()
        adLoaders.forEach {
            it.destroy()
        }
    }

}
