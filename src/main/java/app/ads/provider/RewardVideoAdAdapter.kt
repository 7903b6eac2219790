/*
 * Wraps the SDK reward video ad as a BaseAd. Constructing it creates the SDK object, show2 starts
 * loading, and showAd displays the ad in the activity; parentView and showCallback are not used.
 * SDK callbacks are passed on to the BaseAd report methods. A granted reward goes to the callback
 * set through setRewardVerifyCallback.
 */
package app.ads.provider

import ad.cluster.config.AppGlobals
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.RewardVerifyCallback
import ads.flyweight.RewardVerifyListener
import android.app.Activity
import android.view.ViewGroup
import app.util.Strings.StringDecoder
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class RewardVideoAdAdapter(adInfo: AdSlotConfig) : BaseAd(adInfo), RewardVideoADListener,
    RewardVerifyListener {
    private var rewardVideoAd: RewardVideoAD? = null

    private var rewardVerifyCallback: RewardVerifyCallback? = null

    init {
        // AppGlobals.appContext must be set before construction, or the !! throws a
        // NullPointerException.
        rewardVideoAd = RewardVideoAD(
            AppGlobals.appContext!!,
            adInfo.platformAdId,
            this
        )
    }

    override fun show2() {
        super.show2()
        rewardVideoAd?.loadAD()
    }

    override fun setRewardVerifyCallback(callback: RewardVerifyCallback) {
        rewardVerifyCallback = callback
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        showCallback: FlyweightShowCallback?
    ) {
        rewardVideoAd?.showAD(activity)
    }

    override fun destroy() {
        super.destroy()
        // Once the field is null, show2, showAd and the guarded show and click reports do nothing.
        rewardVideoAd = null
    }

    override fun onADLoad() {
        reportLoaded(StringDecoder.decode("", ""), GatherEntry.gather(rewardVideoAd))
    }

    override fun onVideoCached() {
    }

    override fun onADShow() {
        rewardVideoAd?.let {
            reportShow()
        }
    }

    override fun onADExpose() {
    }

    override fun onReward(map: Map<String, Any>) {
        // The reward map is not read; the callback is told only if one has been set.
        rewardVerifyCallback?.onRewardVerify()
    }

    override fun onADClick() {
        rewardVideoAd?.let {
            reportClick()
        }
    }

    override fun onVideoComplete() {
    }

    override fun onADClose() {
        reportDismiss()
    }

    /**
     * Every SDK error goes to onLoadError. A null error passes a null code and a null message.
     */
    override fun onError(p0: AdError?) {
        onLoadError(p0?.errorCode, p0?.errorMsg)
    }
}
