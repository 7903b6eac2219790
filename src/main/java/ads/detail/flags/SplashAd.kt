/*
 * Wraps a KsAdSDK splash screen ad. show2 requests a load for the base scene, and the loaded ad is
 * stored in splashAd. showAd later puts that ad's view into the caller's container, filling it in
 * both directions. Load, show, click, show error and dismissal are reported to the base class,
 * with the ecpm scaled by 100 on load, show and click. Both the normal end and a skip count as
 * dismissal.
 */
package ads.detail.flags

import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdSlotConfig
import flyweight.ShowCallback
import flyweight.SplashShowable
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsSplashScreenAd

class SplashAd(adInfo: AdSlotConfig) : KsSceneAdBase(adInfo), SplashShowable, KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {
    @JvmField
    var splashAd: KsSplashScreenAd? = null

    override fun show2() {
        super.show2()
        KsAdSDK.getLoadManager()?.loadSplashScreenAd(scene, this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)

        // Passing this to getView makes this object the receiver of the splash interaction
        // callbacks below.
        val adView = splashAd?.getView(activity, this)
        // A view can have only one parent, so it is detached from any earlier container before
        // addView.
        adView?.parent?.let {
            (it as ViewGroup).removeView(adView)
        }
        parentView.addView(
            adView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onAdClicked() {
        reportClickWithEcpm(formatEcpm((splashAd?.ecpm ?: 0) * 100))
    }

    override fun onAdShowEnd() {
        reportDismiss()
    }

    override fun onAdShowError(code: Int, message: String?) {
        reportShowError(code, message)
    }

    override fun onAdShowStart() {
        reportShow(formatEcpm((splashAd?.ecpm ?: 0) * 100))
    }

    override fun onDownloadTipsDialogCancel() {

    }

    override fun onDownloadTipsDialogDismiss() {

    }

    override fun onDownloadTipsDialogShow() {

    }

    override fun onError(code: Int, message: String?) {
        onLoadError(code, message)
    }

    override fun onRequestResult(adCount: Int) {
    }

    override fun onSkippedAd() {
        reportDismiss()
    }

    /**
     * A null ad is still stored and reported, with its ecpm counted as 0.
     */
    override fun onSplashScreenAdLoad(ksSplashScreenAd: KsSplashScreenAd?) {
        splashAd = ksSplashScreenAd
        reportLoad(formatEcpm((splashAd?.ecpm ?: 0) * 100))
    }
}
