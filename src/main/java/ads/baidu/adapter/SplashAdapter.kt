/*
 * Wraps a Baidu splash ad as a flyweight ad slot. The SDK request is built lazily from the slot
 * config and its JSON extra. show2 starts loading and showAd places the ad in the given parent
 * view. The adapter is also the SDK listener, so load, present, click, dismiss and failure events
 * come back here and are passed on as FlyweightAd reports or base-class calls.
 */
package ads.baidu.adapter

import ad.cluster.config.AppGlobals
import ads.flyweight.AdShowCallback
import ads.flyweight.AdShowable
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd
import android.app.Activity
import android.view.ViewGroup
import app.config.json.PlatformAd
import app.config.json.toPlatformAd
import app.util.Strings
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener

class SplashAdapter(adInfo: AdSlotConfig) : BaseAdapter(adInfo), AdShowable, SplashInteractionListener {

    /**
     * Parsed from adInfo.extra once, on first access; a null result makes the duration extra use
     * its decoded fallback.
     */
    private val adModel: PlatformAd? by lazy { toPlatformAd(adInfo.extra) }

    private val splashAd by lazy {
        // A zero size in the slot config falls back to the screen size
        val width = if (adInfo.adWidth != 0) adInfo.adWidth else AppGlobals.screenWidth
        val height = if (adInfo.adHeight != 0) adInfo.adHeight else AppGlobals.screenHeight
        // The adapter itself is passed as the listener, so the SDK callbacks below fire on this
        // object; appContext must be set before first access or the !! throws.
        RequestParameters.Builder()
            .setHeight(height)
            .setWidth(width)
            .addExtra(Strings.decode("", ""), adModel?.duration?.toString() ?: Strings.decode("", ""))
            .addExtra(Strings.decode("", ""), Strings.decode("", ""))
            .build().run {
                SplashAd(AppGlobals.appContext!!, adInfo.platformAdId, this, this@SplashAdapter)
            }
    }

    override fun show2() {
        super.show2()
        // Only starts the request; the outcome arrives later through onADLoaded or onAdFailed.
        splashAd.load()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        splashAd.show(parentView)
    }

    override fun destroy() {
        super.destroy()
        splashAd.destroy()
    }

    override fun onAdCacheSuccess() {}

    override fun onAdCacheFailed() {}

    override fun onADLoaded() {
        // The ECPM level string is parsed as a float and scaled by 100, so "1.5" is reported as
        // "150.0". A null or empty level is reported with a decoded fallback instead.
        FlyweightAd.reportLoaded(this, if (splashAd.getECPMLevel().isNullOrEmpty()) Strings.decode("", "") else ((splashAd.getECPMLevel()?.toFloat() ?: 0F)*100).toString())
    }

    override fun onAdPresent() {
        // Same ECPM conversion as onADLoaded.
        FlyweightAd.reportShow(this, if (splashAd.getECPMLevel().isNullOrEmpty()) Strings.decode("", "") else ((splashAd.getECPMLevel()?.toFloat() ?: 0F)*100).toString())
    }

    override fun onAdDismissed() {
        reportDismiss()
    }

    override fun onAdClick() {
        FlyweightAd.reportClick(this, if (splashAd.getECPMLevel().isNullOrEmpty()) Strings.decode("", "") else ((splashAd.getECPMLevel()?.toFloat() ?: 0F)*100).toString())
    }

    override fun onLpClosed() {
        // Closing the landing page is reported as a dismissal, the same as onAdDismissed.
        reportDismiss()
    }

    override fun onAdFailed(reason: String?) {
        // Every SDK failure is passed on with code -1 and the SDK's reason text.
        onLoadError(-1, reason)
    }
}
