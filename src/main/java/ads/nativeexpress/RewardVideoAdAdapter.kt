/*
 * Wraps a Pangle rewarded video ad in the app's flyweight ad lifecycle and passes earned rewards
 * to a registered verify callback. loadAd requests an ad using the slot from getAdSlot. The SDK's
 * cached callback stores the ad and reports the load, after which showAd attaches this object as
 * interaction listener and plays it. Show and click events go to FlyweightAd with the scaled eCPM,
 * close reports a dismiss, a playback error becomes a show failure, and a valid reward arrival
 * calls the verify callback. destroy releases the mediation manager and drops the ad.
 */
package ads.nativeexpress

import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.RewardVerifyCallback
import ads.flyweight.RewardVerifyListener
import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import app.api.error.ServiceBusyError
import app.util.Strings
import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import java.text.DecimalFormat

class RewardVideoAdAdapter(adInfo: AdSlotConfig) : PangleAdBase(adInfo), TTAdNative.RewardVideoAdListener,
    TTRewardVideoAd.RewardAdInteractionListener, RewardVerifyListener {
    /**
     * Set only in onRewardVideoCached and cleared by destroy; showAd and the show and click
     * reports do nothing while it is null.
     */
    @JvmField
    var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Optional; when no callback has been registered, a valid reward arrival has no effect.
     */
    @JvmField
    var rewardVerifyCallback: RewardVerifyCallback? = null

    override fun setRewardVerifyCallback(callback: RewardVerifyCallback) {
        rewardVerifyCallback = callback
    }

    /**
     * The listener must be attached before playback so that show, click, close, error and reward
     * callbacks reach this adapter; flyweightShowCallback is unused.
     */
    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        rewardVideoAd?.setRewardAdInteractionListener(this)
        rewardVideoAd?.showRewardVideoAd(activity)
    }

    /**
     * Every load uses the same settings: configured platform ad id, orientation 1, sound unmuted
     * at volume 0.7, bid notification on.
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
        adNative.loadRewardVideoAd(getAdSlot(), this)
    }

    /**
     * Base cleanup runs first; then the held ad's mediation manager is destroyed and the field
     * cleared, so later show or click callbacks report nothing.
     */
    override fun destroy() {
        super.destroy()
        rewardVideoAd?.mediationManager?.destroy()
        rewardVideoAd = null
    }

    override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {

    }

    @Deprecated("Deprecated in Java")
    override fun onRewardVideoCached() {

    }

    /**
     * The load is reported only once caching completes, so showAd never plays an ad that is still
     * downloading.
     */
    override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
        rewardVideoAd = ttRewardVideoAd
        reportAdLoaded(GatherEntry.gatherTTValue(ttRewardVideoAd), GatherEntry.gather(rewardVideoAd))
    }

    /**
     * Example: an eCPM of "3.2" is reported as 320.0 after DecimalFormat formatting, and a missing
     * eCPM becomes 0.0.
     */
    override fun onAdShow() {
        rewardVideoAd?.let { videoAd ->
            // the shown eCPM is reported scaled by 100
            FlyweightAd.reportShow(
                adapter = this,
                adSubType = mapSdkNameToId(videoAd.mediationManager.showEcpm.sdkName),
                adId = videoAd.mediationManager?.showEcpm?.slotId,
                ecpm = DecimalFormat(Strings.decode("", "")).format((videoAd.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100),
            )
        }
        // Called even when no ad is held, and then receives null.
        logEcpmInfo(rewardVideoAd?.mediationManager?.showEcpm)

    }

    /**
     * Same sub-type, slot id and scaled eCPM as the show report.
     */
    override fun onAdVideoBarClick() {
        rewardVideoAd?.let { videoAd ->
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

    /**
     * A playback error is reported as a show failure carrying a ServiceBusyError rather than as a
     * load error.
     */
    override fun onVideoError() = handleShowFailure(ServiceBusyError())

    override fun onSkippedVideo() {

    }

    /**
     * Reward handling happens in onRewardArrived, so this older callback is left empty.
     */
    @Deprecated("Deprecated in Java")
    override fun onRewardVerify(
        simpleVerify: Boolean,
        amount: Int,
        amountType: String?,
        code: Int,
        extraInfo: String?
    ) {
    }

    /**
     * Only a valid reward triggers the callback; rewardType and extraInfo are ignored, and an
     * invalid reward is dropped without any report.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        if (isRewardValid) {
            rewardVerifyCallback?.onVerify()
        }
    }

    /**
     * SDK load failures go to the base class's load-error handling with the SDK's code and
     * message.
     */
    override fun onError(code: Int, message: String) = onLoadError(code, message)
}
