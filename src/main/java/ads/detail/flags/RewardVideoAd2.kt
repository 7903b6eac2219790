/*
 * Wraps a KsAdSDK rewarded video ad. show2 requests a load for the base scene, and this object
 * receives the SDK's load, interaction and reward callbacks. A successful load keeps one ad in
 * rewardAd and registers this object as that ad's interaction listener, so showAd plays something
 * only after such a load. Clicks, play start and page dismissal are reported to the base class,
 * with the ad's ecpm scaled by 100 on clicks. Reward verification is forwarded to a callback that
 * must be set beforehand.
 */
package ads.detail.flags

import ads.flyweight.AdSlotConfig
import ads.flyweight.RewardVerifyCallback
import ads.flyweight.RewardVerifyListener
import flyweight.ShowCallback
import error.EmptyAdError
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig

class RewardVideoAd2(adInfo: AdSlotConfig) : KsSceneAdBase(adInfo), KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener,
    RewardVerifyListener {
    @JvmField
    var rewardAd: KsRewardVideoAd? = null

    @JvmField
    var rewardVerifyCallback: RewardVerifyCallback? = null

    /**
     * The base step runs before the request; if getLoadManager returns null, no request is made
     * and no load callback follows.
     */
    override fun show2() {
        super.show2()
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(scene, this)
    }

    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        this.rewardVerifyCallback = onRewardVerifyCallback
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) {
        val videoPlayConfig = KsVideoPlayConfig.Builder().build()
        // Plays full screen with a default config; parentView and the callback are not used, and
        // nothing happens while rewardAd is still null.
        rewardAd?.showRewardVideoAd(activity, videoPlayConfig)
    }

    override fun onAdClicked() {
        reportClickWithEcpm(formatEcpm((rewardAd?.ecpm ?: 0) * 100))
    }

    override fun onError(code: Int, message: String?) {
        onLoadError(code, message)
    }

    override fun onExtraRewardVerify(rewardType: Int) {

    }

    override fun onPageDismiss() {
        reportDismiss()
    }

    override fun onRewardStepVerify(taskType: Int, taskStatus: Int) {

    }

    override fun onRewardVerify() {
        // If setRewardVerifyCallback was never called, the grant is dropped.
        rewardVerifyCallback?.onRewardGranted()
    }

    override fun onRewardVideoAdLoad(rewardVideoAdList: MutableList<KsRewardVideoAd>?) {
        // Null and empty lists both fail the load through handleLoadFailure, not onLoadError.
        if (rewardVideoAdList == null || rewardVideoAdList.isEmpty()) {
            handleLoadFailure(EmptyAdError())
        } else {
            // Only the first returned ad is used.
            rewardVideoAdList.forEach {
                rewardAd = it
                rewardAd?.setRewardAdInteractionListener(this)
                // A null ecpm counts as 0; an ecpm of 12 reaches formatEcpm as 1200.
                reportLoad(formatEcpm((rewardAd?.ecpm ?: 0) * 100))
                // forEach is inline, so this return leaves onRewardVideoAdLoad itself and the loop
                // never reaches a second entry.
                return
            }
        }
    }

    override fun onRewardVideoResult(rewardVideoAdList: MutableList<KsRewardVideoAd>?) {

    }

    override fun onVideoPlayEnd() {

    }

    override fun onVideoPlayError(code: Int, extra: Int) {

    }

    override fun onVideoPlayStart() {
        reportShow(formatEcpm((rewardAd?.ecpm ?: 0) * 100))
    }

    override fun onVideoSkipToEnd(playDuration: Long) {

    }
}
