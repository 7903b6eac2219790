/*
 * Slot listener variant: its onAdReady forwards the ready ad to onAdLoaded.
 */
package ads.slot2

import ads.flyweight.Ad

/** 广告位加载回调：加载成功时收到广告 */
interface AdLoadCallback : AdListener {
    fun onAdLoaded(adFlyweight: Ad)

    override fun onAdReady(adFlyweight: Ad) = onAdLoaded(adFlyweight)
}
