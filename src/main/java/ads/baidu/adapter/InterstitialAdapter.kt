/*
 * Wraps a Baidu express interstitial. show2 starts the load, and the SDK listener callbacks become
 * the base adapter's load, show, click, dismiss and error reports. showAd then displays the loaded
 * ad on the given activity.
 */
package ads.baidu.adapter

import ad.cluster.config.AppGlobals
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener

/** 百度插屏：加载后在页面上展示 */
class InterstitialAdapter(adInfo: AdSlotConfig) : BaseAdapter(adInfo), ExpressInterstitialListener {

    /**
     * Built on first use with the app context, which must be set by then, and it registers this
     * adapter as its load listener.
     */
    private val interstitialAd by lazy {
        ExpressInterstitialAd(AppGlobals.appContext!!, adInfo.platformAdId).also { it.setLoadListener(this) }
    }

    override fun show2() {
        super.show2()
        interstitialAd.load()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        interstitialAd.show(activity)
    }

    override fun destroy() {
        super.destroy()
        interstitialAd.destroy()
    }

    /**
     * The eCPM level is read as a float and multiplied by 100: a level of 1.5 reports "150.0", and
     * a missing level reports "0.0".
     */
    override fun onADLoaded() = reportLoadSuccess(((interstitialAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString())

    override fun onADExposed() = reportShow()

    override fun onAdClick() = reportClick()

    override fun onAdClose() = reportDismiss()

    override fun onAdFailed(code: Int, message: String?) = onLoadError(code, message)
}
