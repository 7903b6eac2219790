/*
 * Wraps a com.qq.e unified interstitial ad in its full-screen form behind the BaseAd contract. The
 * constructor creates the SDK ad for the current activity and routes both ad and video callbacks
 * to this object. show2 configures unmuted autoplay and loads the full-screen variant, and showAd
 * displays it over a given activity. Unlike the popup variant, no data is stored when the ad is
 * received. The ad is gathered only at render success and handed straight to notifyRenderSuccess.
 */
package app.ads.provider

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdLifecycleListener
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import android.app.Activity
import android.view.ViewGroup
import app.api.error.UnauthorizedError
import app.util.Strings
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

class InterstitialAdImpl(adInfo: AdSlotConfig) : BaseAd(adInfo), AdLifecycleListener,
    UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    @JvmField
    var interstitialAd: UnifiedInterstitialAD? = UnifiedInterstitialAD(AppGlobals.getInstance().activityProvider?.currentActivity, adInfo.platformAdId, this)

    init {
        interstitialAd?.setMediaListener(this)
    }

    override fun show2() {
        super.show2()
        val videoOption = VideoOption.Builder()
            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
            .setAutoPlayMuted(false)
            .setDetailPageMuted(false)
            .build()
        interstitialAd?.setVideoOption(videoOption)
        // Full-screen loading must be paired with showFullScreenAD in showAd; the popup calls are
        // not used here.
        interstitialAd?.loadFullScreenAD()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        // parentView is only passed to the argument check. The SDK draws the ad over the activity
        // itself.
        interstitialAd?.showFullScreenAD(activity)
    }

    override fun destroy() {
        super.destroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    /**
     * Events are forwarded only while interstitialAd is non-null, so callbacks arriving after
     * destroy are dropped.
     */
    override fun onADClicked(){ if(interstitialAd != null) notifyClicked() }
    override fun onADClosed(){ reportDismiss() }
    override fun onADExposure(){ if(interstitialAd != null) notifyExposed() }
    override fun onADLeftApplication(){}
    override fun onADOpened(){}
    override fun onADReceive(){}
    /**
     * A null error leads to a load error with a null code and a null message.
     */
    override fun onNoAD(error: AdError?) { onLoadError(error?.errorCode, error?.errorMsg) }
    /**
     * Render failure is reported through the generic load-failure path.
     */
    override fun onRenderFail() { handleLoadFailure(UnauthorizedError()) }
    override fun onRenderSuccess(){
        // Gathering runs on the SDK ad at the moment rendering succeeds, so no state has to carry
        // over from onADReceive.
        notifyRenderSuccess(Strings.decode("", ""), GatherEntry.gather(interstitialAd))
    }
    override fun onVideoCached(){}
    override fun onVideoComplete(){}
    override fun onVideoError(error: AdError) {}
    override fun onVideoInit(){}
    override fun onVideoLoading(){}
    override fun onVideoPageClose(){}
    override fun onVideoPageOpen(){}
    override fun onVideoPause(){}
    override fun onVideoReady(videoDuration: Long){}
    override fun onVideoStart(){}

}
