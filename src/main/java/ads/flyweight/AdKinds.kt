/*
 * The marker interfaces tag ad kinds by type only. AdShowable adds a price, and the reward pair
 * links an ad to the callback fired when its reward is verified.
 */
package ads.flyweight

/** 可复用的广告：所在页面销毁时不随之销毁 */
interface ReusableAd

/** 带出价的广告 */
interface AdShowable {
    fun getPrice(): Int
}

/** 以下为广告种类的标记接口 */
interface SplashAdCallback
interface AdSource
interface EmbeddedAd
interface AdLifecycleListener
interface AdDismissListener
interface TimeFormatter
interface GatheredAdListener
interface SplashAdHandler
interface SplashShowable
interface BannerShowable
interface BannerAdContract
interface ExpressAdContract

/** 激励视频：可设置奖励校验回调 */
interface RewardVerifyListener {
    fun setRewardVerifyCallback(callback: RewardVerifyCallback)
}

/** 奖励校验通过（各 SDK 适配器用的名字不同，都转到 [onRewardVerified]） */
interface RewardVerifyCallback {
    fun onRewardVerified()

    /**
     * The three alternates all call onRewardVerified, so an implementer overrides just that one.
     */
    fun onRewardGranted() = onRewardVerified()

    fun onVerify() = onRewardVerified()

    fun onRewardVerify() = onRewardVerified()
}
