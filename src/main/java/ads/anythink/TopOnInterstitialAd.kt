/*
 * Wraps a TopOn interstitial for one ad slot. The constructor builds the SDK object and registers
 * this object as its listener, and loadAd requests an ad. The SDK callbacks are then forwarded to
 * the reporting methods inherited from NetworkAdSourceReporter. Price comes from the eCPM of the
 * loaded ad, and activity teardown drops the SDK object so later calls do nothing.
 */
package ads.anythink

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdSlotConfig
import ads.flyweight.AdShowable
import ads.flyweight.FlyweightShowCallback
import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.b.w.core.detail.GatherEntry

/**
 * TopOn 插屏广告
 */
class TopOnInterstitialAd(adInfo: AdSlotConfig) : NetworkAdSourceReporter(adInfo), AdShowable, ATInterstitialListener {

    /**
     * Nullable because onActivityDestroy clears it; every use goes through ?. so calls made after
     * that are skipped.
     */
    @JvmField
    var interstitialAd: ATInterstitial? = null

    init {
        // fall back to the application context when no activity is current
        val activity = AppGlobals.getConfig().activityProvider?.getCurrentActivity() ?: AppGlobals.appContext!!
        interstitialAd = ATInterstitial(activity, adInfo.platformAdId).apply {
            setAdListener(this@TopOnInterstitialAd)
        }
    }

    override fun loadAd() {
        super.loadAd()
        // The source-status listener is attached on every load, after the parent's loadAd has run
        // and just before the request.
        interstitialAd?.setAdSourceStatusListener(statusListener)
        interstitialAd?.load()
    }

    /**
     * getEcpmValue receives null when nothing is cached or the ad was cleared, and its result is
     * truncated to Int.
     */
    override fun getPrice() = getEcpmValue(interstitialAd?.checkAdStatus()?.atTopAdInfo).toInt()

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        interstitialAd?.show(activity)
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        interstitialAd = null
    }

    /**
     * ATInterstitialListener implement
     */
    override fun onInterstitialAdLoaded() {
        // On a successful load, the top ad info, the data gathered from the interstitial and its
        // request id are reported together.
        reportWithContent(
            interstitialAd?.checkAdStatus()?.atTopAdInfo,
            GatherEntry.gather(interstitialAd),
            GatherEntry.getRequestId(interstitialAd)
        )
    }

    override fun onInterstitialAdLoadFail(adError: AdError) {
        // SDK error codes are strings; a code that is not numeric is reported as 0.
        onLoadError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onInterstitialAdClicked(atAdInfo: ATAdInfo) {
        reportFill(atAdInfo, GatherEntry.getRequestId(interstitialAd))
    }

    override fun onInterstitialAdShow(atAdInfo: ATAdInfo) {
        reportCompleted(atAdInfo, GatherEntry.getRequestId(interstitialAd))
    }

    override fun onInterstitialAdVideoStart(atAdInfo: ATAdInfo) {
    }

    override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo) {
    }

    override fun onInterstitialAdVideoError(adError: AdError) {
        // A video playback failure is reported as a show error, with the same code parsing as a
        // load failure.
        onShowError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onInterstitialAdClose(atAdInfo: ATAdInfo) {
        reportDismiss()
    }
}
