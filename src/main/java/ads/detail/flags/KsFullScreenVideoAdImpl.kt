/*
 * Loads a KsAdSDK full-screen video ad and plays it over the given activity. show2 requests it
 * with the shared scene. onFullScreenVideoAdLoad keeps the first result and registers this object
 * for playback events, and showAd then plays it with a default play config. Only play start and
 * clicks are reported; the other playback callbacks do nothing.
 */
package ads.detail.flags

import ads.flyweight.AdLifecycleListener
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import android.app.Activity
import android.view.ViewGroup
import app.api.error.NoFillError
import app.util.Strings
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig

class KsFullScreenVideoAdImpl(adInfo: AdSlotConfig) : KsSceneAdBase(adInfo),
    KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, AdLifecycleListener {
    private var fullScreenVideoAd: KsFullScreenVideoAd? = null

    override fun show2() {
        super.show2()
        KsAdSDK.getLoadManager()?.loadFullScreenVideoAd(getScene(), this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        val config = KsVideoPlayConfig.Builder().build()
        fullScreenVideoAd?.showFullScreenVideoAd(activity, config)
    }

    override fun onError(code: Int, msg: String?) {
        onLoadError(code, msg)
    }

    override fun onFullScreenVideoAdLoad(videoAds: List<KsFullScreenVideoAd?>?) {
        // A null or empty list counts as no fill and goes through handleLoadFailure, not
        // onLoadError.
        if (videoAds.isNullOrEmpty()) {
            handleLoadFailure(NoFillError())
            return
        }

        fullScreenVideoAd = videoAds.first()?.apply {
            setFullScreenVideoAdInteractionListener(this@KsFullScreenVideoAdImpl)
        }
        // Unlike the feed and interstitial classes, the load is reported with the Strings.decode
        // result rather than the ad's eCPM.
        reportLoad(Strings.decode("", ""))
    }

    override fun onFullScreenVideoResult(videoAds: List<KsFullScreenVideoAd>?) {
    }

    override fun onPageDismiss() {
    }

    override fun onSkippedVideo() {
    }

    override fun onVideoPlayEnd() {
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
    }

    /**
     * The show is counted at playback start; the scaled eCPM is 0 if no ad was kept.
     */
    override fun onVideoPlayStart() {
        reportShow(formatEcpm((fullScreenVideoAd?.ecpm ?: 0) * 100))
    }

    override fun onAdClicked() {
        reportClick(formatEcpm((fullScreenVideoAd?.ecpm ?: 0) * 100))
    }
}
