/*
 * Wraps the SDK splash ad as a BaseAd and a SplashAdHandler. Constructing it creates the SDK
 * object with a timeout taken from the slot's extra config. show2 only fetches the ad, and showAd
 * later renders it into parentView. SDK callbacks are mapped to the BaseAd reports, and failures
 * are routed by the current state.
 */
package app.ads.provider

import ad.cluster.config.AppGlobals
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.SplashAdHandler
import android.app.Activity
import android.view.ViewGroup
import app.config.json.PlatformAd
import app.config.json.toPlatformAd
import app.util.Strings.StringDecoder
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class SplashAdAdapter(adInfo: AdSlotConfig) : BaseAd(adInfo), SplashAdHandler, SplashADListener {
    private var splashAd: SplashAD? = null
    private val timeoutConfig: PlatformAd? = toPlatformAd(adInfo.extra)

    init {
        splashAd = SplashAD(
            AppGlobals.appContext!!,
            adInfo.platformAdId,
            this,
            timeoutConfig?.duration ?: 5000
        )
    }

    override fun show2() {
        super.show2()
        splashAd?.fetchAdOnly()
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        showCallback: FlyweightShowCallback?
    ) {
        splashAd?.showAd(parentView)
    }

    override fun destroy() {
        super.destroy()
        // After destroy, the presented and clicked callbacks report nothing.
        splashAd = null
    }

    override fun onADDismissed() {
        reportDismiss()
    }

    override fun onNoAD(p0: AdError?) {
        // When state equals 3, the failure goes to onSplashError instead of onLoadError.
        if (state == 3) {
            onSplashError(p0?.errorCode, p0?.errorMsg)
            return
        }
        onLoadError(p0?.errorCode, p0?.errorMsg)
    }

    override fun onADPresent() {
        splashAd?.let {
            reportShow()
        }
    }

    override fun onADClicked() {
        splashAd?.let {
            reportClick()
        }
    }

    override fun onADTick(p0: Long) {
        // A tick value of exactly 0 reports dismissal, just as onADDismissed does.
        if (p0 == 0L) {
            reportDismiss()
        }
    }

    override fun onADExposure() {
    }

    override fun onADLoaded(p0: Long) {
        // The gather result is not passed to reportLoaded here, unlike in the reward adapter.
        reportLoaded(StringDecoder.decode("", ""))
        GatherEntry.gather(splashAd)
    }
}
