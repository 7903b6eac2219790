/*
 * Wraps a Pangle full-screen video ad in the app's flyweight ad lifecycle. loadAd requests an ad
 * using the slot from getAdSlot and registers this object as the load listener. When the SDK
 * reports the video cached, the ad is stored and the load is reported; after that, showAd attaches
 * this object as interaction listener and plays the ad. Show, click and close events go to
 * FlyweightAd reporting, and destroy releases the mediation manager.
 */
package ads.nativeexpress

import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdLifecycleListener
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd
import ads.flyweight.FlyweightShowCallback
import android.app.Activity
import android.view.ViewGroup
import app.util.Strings
import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import java.text.DecimalFormat

class FullScreenVideoAdAdapter(adInfo: AdSlotConfig) : PangleAdBase(adInfo), AdLifecycleListener,
    TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Set only when the SDK reports the video cached, and cleared by destroy; showAd and the show
     * and click reports read it with null checks, so before caching or after destroy they do
     * nothing.
     */
    @JvmField
    var fullScreenVideoAd: TTFullScreenVideoAd? = null


    /**
     * The listener is attached right before playback so that show, click and close callbacks reach
     * this adapter; flyweightShowCallback is not used here.
     */
    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        fullScreenVideoAd?.setFullScreenVideoAdInteractionListener(this)
        fullScreenVideoAd?.showFullScreenVideoAd(activity)
    }

    /**
     * Every load uses the same slot: the configured platform ad id, orientation 1, and mediation
     * settings with sound unmuted at volume 0.7 and bid notification enabled.
     */
    override fun getAdSlot(): AdSlot = AdSlot.Builder()
        .setCodeId(adInfo.platformAdId)
        .setOrientation(1)
        .setMediationAdSlot(
            MediationAdSlot.Builder()
                .setMuted(false)
                .setVolume(0.7f)
                .setBidNotify(true)
                .build()
        )
        .build()

    override fun loadAd() {
        adNative.loadFullScreenVideoAd(getAdSlot(), this)
    }

    /**
     * Base cleanup runs first; then the held ad's mediation manager is destroyed and the reference
     * dropped, so later callbacks find no ad.
     */
    override fun destroy() {
        super.destroy()
        fullScreenVideoAd?.mediationManager?.destroy()
        fullScreenVideoAd = null
    }

    override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd) {

    }

    @Deprecated("Deprecated in Java")
    override fun onFullScreenVideoCached() {

    }

    /**
     * The ad is kept and the load reported here, not in onFullScreenVideoAdLoad, so showAd only
     * plays a video that has finished caching.
     */
    override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd) {
        fullScreenVideoAd = ttFullScreenVideoAd
        reportAdLoaded(GatherEntry.gatherTTValue(ttFullScreenVideoAd), GatherEntry.gather(ttFullScreenVideoAd))
    }

    /**
     * Example: an eCPM string of "12.5" becomes 1250.0 before DecimalFormat formats it, and a
     * missing eCPM gives 0.0.
     */
    override fun onAdShow() {
        fullScreenVideoAd?.let { videoAd ->
            // the shown eCPM is reported scaled by 100
            FlyweightAd.reportShow(
                adapter = this,
                adSubType = mapSdkNameToId(videoAd.mediationManager.showEcpm.sdkName),
                adId = videoAd.mediationManager?.showEcpm?.slotId,
                ecpm = DecimalFormat(Strings.decode("", "")).format((videoAd.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100),
            )

        }
        // Runs even when no ad is held, and then passes null.
        logEcpmInfo(fullScreenVideoAd?.mediationManager?.showEcpm)
    }

    /**
     * The click report uses the same sub-type, slot id and scaled eCPM as the show report.
     */
    override fun onAdVideoBarClick() {
        fullScreenVideoAd?.let { videoAd ->

            FlyweightAd.reportClick(
                adapter = this,
                adSubType = mapSdkNameToId(videoAd.mediationManager.showEcpm.sdkName),
                adId = videoAd.mediationManager?.showEcpm?.slotId,
                ecpm = DecimalFormat(Strings.decode("", "")).format((videoAd.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100),
            )
        }
    }

    override fun onAdClose() = reportDismiss()

    override fun onVideoComplete() {

    }

    override fun onSkippedVideo() {

    }

    /**
     * SDK load failures go to the base class's load-error handling with the SDK's code and
     * message.
     */
    override fun onError(code: Int, message: String) = onLoadError(code, message)
}
