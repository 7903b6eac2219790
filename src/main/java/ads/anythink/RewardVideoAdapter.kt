/*
 * Wraps an AnyThink ATRewardVideoAd as a NetworkAdSourceReporter so the ad cluster can load,
 * price, show and release a rewarded video. The constructor creates the ad against the current
 * activity, or the application context if there is none. It registers this adapter as the SDK
 * listener and attaches a local-extra map built from app and slot identifiers. show2 attaches the
 * status listener and starts the load. The SDK callbacks then drive the reporter methods and the
 * reward callback. After destroy clears the ad reference, show2 and showAd do nothing.
 */
package ads.anythink

import ad.cluster.config.AppGlobals
import ads.baidu.adapter.AdArgChecker
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightShowCallback
import ads.flyweight.RewardVerifyCallback
import ads.flyweight.RewardVerifyListener
import android.app.Activity
import android.view.ViewGroup
import app.util.StringDecoder
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.b.w.core.detail.GatherEntry
import org.json.JSONObject

class RewardVideoAdapter(adInfo: AdSlotConfig):
        NetworkAdSourceReporter(adInfo), ATRewardVideoListener,
        RewardVerifyListener {

    /**
     * Nullable so destroy can release the SDK object; every use goes through a safe call.
     */
    var rewardVideoAd: ATRewardVideoAd? = null
    /**
     * Set through setRewardVerifyCallback; until then onReward has no effect.
     */
    var rewardCallback: RewardVerifyCallback? = null

    /**
     * First read from init through localExtra, so AppGlobals.appContext and uniqueId must already
     * be available when the adapter is constructed; the !! throws if the context is null.
     */
    private val infoJson: JSONObject by lazy {
        JSONObject().apply {
            put(StringDecoder.decode("", ""), AppGlobals.appContext!!.packageName)
            put(StringDecoder.decode("", ""), uniqueId)
            put(StringDecoder.decode("", ""), adInfo.platformAdId)
            put(StringDecoder.decode("", ""), AppGlobals.config.appConfig.appKey())
        }
    }

    /**
     * Holds one entry whose value is infoJson serialized to a string, handed to the SDK before any
     * load.
     */
    private val localExtra: Map<String, Any> by lazy {
        mutableMapOf<String, Any>().apply {
            put(StringDecoder.decode("", ""), infoJson.toString())
        }
    }

    init {

        // Prefer the current activity, fall back to the application context
        val activity = AppGlobals.config.activityProvider?.currentActivity ?: AppGlobals.appContext!!

        rewardVideoAd = ATRewardVideoAd(activity, adInfo.platformAdId).apply {
            setAdListener(this@RewardVideoAdapter)

            setLocalExtra(localExtra)
        }
    }

    override fun show2() {
        super.show2()
        // The status listener is attached just before load so status events from this load reach
        // the reporter.
        rewardVideoAd?.setAdSourceStatusListener(statusListener)
        rewardVideoAd?.load()
    }

    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        rewardCallback = onRewardVerifyCallback
    }

    override fun getPrice(): Int {
        // Uses the top-ranked ad info from checkAdStatus; before a load or after destroy, null is
        // passed to getEcpmValue unchanged.
        return getEcpmValue(rewardVideoAd?.checkAdStatus()?.atTopAdInfo).toInt()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: FlyweightShowCallback?) {
        AdArgChecker.checkArgs("", "", activity, "", "", parentView)
        rewardVideoAd?.show(activity)
    }

    override fun destroy() {
        super.destroy()
        rewardVideoAd = null
    }

    override fun onReward(atAdInfo: ATAdInfo) {
        rewardCallback?.onRewardVerified()
    }

    override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
        reportDismiss()
    }

    override fun onRewardedVideoAdFailed(adError: AdError) {
        // A non-numeric SDK error code becomes 0; for example "4001" gives 4001 and "abc" gives 0.
        onLoadError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onRewardedVideoAdLoaded() {
        // A successful load reports the top ad info together with data and a request id gathered
        // from the ad object.
        reportWithContent(rewardVideoAd?.checkAdStatus()?.atTopAdInfo, GatherEntry.gather(rewardVideoAd), GatherEntry.getRequestId(rewardVideoAd))
    }

    override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
        reportFill(atAdInfo, GatherEntry.getRequestId(rewardVideoAd))
    }

    /**
     * Play end triggers nothing; the reward is signalled only through onReward.
     */
    override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) {

    }

    override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo) {
        onPlayError(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo) {
        reportCompleted(atAdInfo, GatherEntry.getRequestId(rewardVideoAd))
    }
}
