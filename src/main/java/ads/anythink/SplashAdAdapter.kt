/*
 * Wraps an AnyThink ATSplashAd for the ad cluster. The ad is created on first use with a 30-second
 * timeout. show2 attaches the status listener, passes the display size and starts the load, and
 * showAd renders the ad into the caller's container. SDK callbacks for load success, no-ad errors,
 * timeout, show, click and dismiss are forwarded to the reporter methods.
 */
package ads.anythink

import ad.cluster.config.AppGlobals
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.SplashAdCallback
import android.app.Activity
import android.view.ViewGroup
import app.api.error.ServerError
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.b.w.core.detail.GatherEntry
import app.util.StringDecoder

class SplashAdAdapter(adInfo: AdSlotConfig) : NetworkAdSourceReporter(adInfo), ATSplashAdListener, SplashAdCallback {

    /**
     * Lazy creation means the activity is picked at first access (show2, getPrice or showAd), not
     * at construction.
     */
    private val splashAd: ATSplashAd by lazy {
        // Prefer the current activity, fall back to the application context
        val activity = AppGlobals.config.activityProvider?.currentActivity ?: AppGlobals.appContext!!
        // 30 * 1000 gives 30000 milliseconds.
        ATSplashAd(activity, adInfo.platformAdId, this,  30 * 1000, "")
    }

    override fun show2() {
        super.show2()
        splashAd.setAdSourceStatusListener(statusListener)
        splashAd.setLocalExtra(hashMapOf<String, Any>().apply {
            // A zero width or height falls back to the screen size; for example, adWidth 0 uses
            // AppGlobals.screenWidth, while 720 stays 720.
            put(StringDecoder.decode("", ""), adInfo.adWidth.takeIf { it != 0 } ?: AppGlobals.screenWidth)
            put(StringDecoder.decode("", ""), adInfo.adHeight.takeIf { it != 0 } ?: AppGlobals.screenHeight)
        })
        splashAd.loadAd()
    }

    override fun getPrice(): Int {
        return getEcpmValue(splashAd.checkAdStatus()?.atTopAdInfo).toInt()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        splashAd.show(activity, parentView)
    }

    override fun onAdClick(atAdInfo: ATAdInfo) {
        reportFill(atAdInfo, GatherEntry.getRequestId(splashAd))
    }

    override fun onAdDismiss(atAdInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        reportDismiss()
    }

    override fun onAdLoadTimeout() {
        // A timeout has no SDK error, so a generic ServerError is passed to handleLoadFailure.
        handleLoadFailure(ServerError())
    }

    override fun onAdLoaded(isTimeout: Boolean) {
        // A load flagged as timed out is not reported as content; only a load that finished in
        // time reaches reportWithContent.
        if (!isTimeout) {
            reportWithContent(splashAd.checkAdStatus()?.atTopAdInfo, GatherEntry.gather(splashAd), GatherEntry.getRequestId(splashAd))
        }
    }

    override fun onAdShow(atAdInfo: ATAdInfo) {
        reportCompleted(atAdInfo, GatherEntry.getRequestId(splashAd))
    }

    override fun onNoAdError(adError: AdError) {
        // As in the other adapters, a non-numeric error code is reported as 0.
        onLoadError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }
}
