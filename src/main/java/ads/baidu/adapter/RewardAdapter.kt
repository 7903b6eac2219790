/*
 * Wraps a Baidu reward video. show2 starts loading, the SDK listener's callbacks become the base
 * adapter's reports, and showAd plays the loaded video. A verified reward reaches whichever
 * callback setRewardVerifyCallback stored last.
 */
package ads.baidu.adapter

import ad.cluster.config.AppGlobals
import ads.flyweight.AdShowCallback
import ads.flyweight.AdSlotConfig
import ads.flyweight.RewardVerifyCallback
import ads.flyweight.RewardVerifyListener
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.RewardVideoAd

/** 百度激励视频 */
class RewardAdapter(adInfo: AdSlotConfig) : BaseAdapter(adInfo), RewardVideoAd.RewardVideoAdListener,
    RewardVerifyListener {

    /**
     * Null until set, so a verified reward that arrives earlier is dropped.
     */
    private var rewardVerifyCallback: RewardVerifyCallback? = null

    private val rewardVideoAd by lazy { RewardVideoAd(AppGlobals.appContext!!, adInfo.platformAdId, this) }

    override fun setRewardVerifyCallback(callback: RewardVerifyCallback) {
        rewardVerifyCallback = callback
    }

    override fun show2() {
        super.show2()
        rewardVideoAd.load()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdShowCallback?) {
        rewardVideoAd.show()
    }

    /**
     * Uses the same price conversion as the interstitial: the eCPM level times 100, or "0.0" when
     * the level is missing.
     */
    override fun onAdLoaded() = reportLoadSuccess(((rewardVideoAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString())

    override fun onAdShow() = reportShow()

    override fun onAdClick() = reportClick()

    override fun onAdClose(playScale: Float) = reportDismiss()

    /**
     * The SDK gives only a message here, so every failure is reported with code -1.
     */
    override fun onAdFailed(message: String?) = onLoadError(-1, message)

    /**
     * Only a positive verification is passed on; false does nothing.
     */
    override fun onRewardVerify(verified: Boolean) {
        if (verified) rewardVerifyCallback?.onRewardVerified()
    }

    override fun playCompletion() {}
}
