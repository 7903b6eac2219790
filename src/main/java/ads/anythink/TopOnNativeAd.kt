/*
 * Wraps a TopOn native feed ad for one slot. A lazily built loader requests the ad with size
 * extras taken from the slot, and on success the ad is rendered into one shared ATNativeAdView.
 * showAd then prepares that view and moves it into the caller's container. Impression, click,
 * close and failure callbacks from the SDK are forwarded to the inherited reporting methods.
 */
package ads.anythink

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.TimeFormatter
import android.app.Activity
import android.view.ViewGroup
import app.util.Strings
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.b.w.core.detail.GatherEntry

/**
 * TopOn 信息流广告
 */
class TopOnNativeAd(adInfo: AdSlotConfig) : NetworkAdSourceReporter(adInfo), TimeFormatter, ATNativeNetworkListener,
    ATNativeEventListener {

    /**
     * Set only in onNativeAdLoaded, so it stays null until a load succeeds, and showAd and destroy
     * skip it before then.
     */
    @JvmField
    var nativeAd: NativeAd? = null

    /**
     * Built on first access, from loadAd or getPrice, so the size extras reflect adInfo as it is
     * at that moment.
     */
    val nativeLoader: ATNative by lazy {
        ATNative(AppGlobals.appContext!!, adInfo.platformAdId, this).apply {
            // A slot width of 0 falls back to the screen width; for example, adWidth 0 on a screen
            // 1080 wide gives 1080.
            val adWidth = if (adInfo.adWidth != 0) adInfo.adWidth else AppGlobals.getScreenWidth()
            val adHeight = adInfo.adHeight
            val localExtra: MutableMap<String, Any> = HashMap()
            localExtra[Strings.decode("", "")] = adWidth
            localExtra[Strings.decode("", "")] = adHeight
            // When the slot height is 0, the height entry is still stored as 0 and one further
            // entry holding -2 is added.
            if (adInfo.adHeight == 0) localExtra[Strings.decode("", "")] = -2
            setLocalExtra(localExtra)
        }
    }

    /**
     * A single view per instance: onNativeAdLoaded renders into it and showAd attaches it, so it
     * can sit in only one parent at a time.
     */
    val adView: ATNativeAdView by lazy {
        ATNativeAdView(AppGlobals.appContext!!)
    }

    override fun loadAd() {
        super.loadAd()
        nativeLoader.setAdSourceStatusListener(statusListener)
        nativeLoader.makeAdRequest()
    }

    override fun getPrice() = getEcpmValue(nativeLoader.checkAdStatus()?.atTopAdInfo).toInt()

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        nativeAd?.prepare(adView, null)
        // The view is detached from any earlier parent first, because addView throws
        // IllegalStateException on a view that already has a parent.
        if (adView.parent != null) (adView.parent as ViewGroup).removeView(adView)
        // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
        parentView.addView(adView, ViewGroup.LayoutParams(-1, -2))
    }

    /**
     * The parent's destroy runs before the SDK ad is released; the loader and the shared view are
     * left as they are.
     */
    override fun destroy() {
        super.destroy()
        nativeAd?.destory()
    }

    /**
     * ATNativeEventListener implement
     */
    override fun onAdImpressed(atNativeView: ATNativeAdView, atAdInfo: ATAdInfo) {
        reportCompleted(atAdInfo, GatherEntry.getRequestId(nativeAd))
    }

    override fun onAdClicked(atNativeView: ATNativeAdView, atAdInfo: ATAdInfo) {
        reportFill(atAdInfo, GatherEntry.getRequestId(nativeAd))
    }

    override fun onAdVideoStart(atNativeView: ATNativeAdView?) {
    }

    override fun onAdVideoEnd(atNativeView: ATNativeAdView?) {
    }

    override fun onAdVideoProgress(atNativeView: ATNativeAdView?, i: Int) {
    }

    /**
     * ATNativeNetworkListener implement
     */
    override fun onNativeAdLoaded() {
        // The ad is taken from the loader and its listeners are attached before rendering, so that
        // impression, click and close events reach this object.
        nativeAd = nativeLoader.nativeAd
        nativeAd?.setNativeEventListener(this)
        nativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(atNativeAdView: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                reportDismiss()
            }
        })
        // Rendering happens here at load time, ahead of any showAd call, into the shared adView.
        nativeAd?.renderAdContainer(adView, null)
        reportWithContent(
            nativeLoader.checkAdStatus()?.atTopAdInfo,
            GatherEntry.gather(nativeAd),
            GatherEntry.getRequestId(nativeAd)
        )
    }

    override fun onNativeAdLoadFail(adError: AdError) {
        // A non-numeric SDK error code becomes 0.
        onLoadError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }
}
