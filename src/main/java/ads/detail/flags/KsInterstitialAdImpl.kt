/*
 * Loads a KsAdSDK interstitial ad and shows it over the given activity. show2 sends the request
 * with the shared scene. onInterstitialAdLoad keeps the first ad and attaches this object as its
 * interaction listener, and showAd then displays it with a default play config. Shows, clicks and
 * closes are reported, with the ad's eCPM scaled by 100 where one applies; video and page
 * callbacks are ignored.
 */
package ads.detail.flags

import ads.flyweight.AdDismissListener
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import android.app.Activity
import android.view.ViewGroup
import app.api.error.NoFillError
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig

class KsInterstitialAdImpl(adInfo: AdSlotConfig) : KsSceneAdBase(adInfo),
    KsLoadManager.InterstitialAdListener, KsInterstitialAd.AdInteractionListener, AdDismissListener {
    private var interstitialAd: KsInterstitialAd? = null

    override fun show2() {
        super.show2()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(getScene(), this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        val config = KsVideoPlayConfig.Builder().build()
        // If showAd runs before a successful load, interstitialAd is null and nothing is shown.
        interstitialAd?.showInterstitialAd(activity, config)
    }

    override fun onError(code: Int, msg: String?) {
        onLoadError(code, msg)
    }

    override fun onInterstitialAdLoad(ads: MutableList<KsInterstitialAd?>?) {
        if (ads.isNullOrEmpty()) {
            handleLoadFailure(NoFillError())
            return
        }

        interstitialAd = ads.first()?.apply {
            setAdInteractionListener(this@KsInterstitialAdImpl)
        }
        reportLoad(formatEcpm((interstitialAd?.ecpm ?: 0) * 100))
    }

    override fun onAdClicked() {
        reportClick(formatEcpm((interstitialAd?.ecpm ?: 0) * 100))
    }

    /**
     * Only onAdClosed reports a dismiss; onPageDismiss stays empty.
     */
    override fun onAdClosed() {
        reportDismiss()
    }

    override fun onAdShow() {
        reportShow(formatEcpm((interstitialAd?.ecpm ?: 0) * 100))
    }

    override fun onPageDismiss() {
    }

    override fun onRequestResult(adNumber: Int) {
    }

    override fun onSkippedAd() {
    }

    override fun onVideoPlayEnd() {
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
    }

    override fun onVideoPlayStart() {
    }
}
