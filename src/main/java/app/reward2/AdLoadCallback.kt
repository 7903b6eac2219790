/*
 * Handles the result of loading an ad for the coin reward screen. On ready, it calls the
 * fragment's invokeHostPrimary and shows the ad in the fragment's adContainer. When the ad reports
 * an event, it checks the ids, records the ad as a started task in TaskStore, and posts a
 * coin-changed event through the EventDispatcher from ServiceRegistry. On failure it shows a toast
 * and calls invokeHostPrimary. Everything goes through the fragment it holds, so that fragment
 * must still be attached.
 */
package app.reward2

import ads.flyweight.ArgChecks as AdCallbacks
import ads.flyweight.AdEventListener as AdEventCallback
import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import app.task.AdRecord
import app.api.error.ApiError
import app.reward.task.TaskStore
import app.service.EventDispatcher
import app.service.ServiceRegistry
import app.utils.ToastUtils as ToastUtil
import app.utils.ToastType as ToastStyle
import app.util.StringDecoder
import app.wallet.CoinChangedEvent as AdRewardEvent

/**
 * 广告加载回调
 */
class AdLoadCallback(val fragment: CoinRewardFragment) : AdListener {

    override fun onAdReady(adFlyweight: AdFlyweight) {
        fragment.invokeHostPrimary()
        // requireActivity throws IllegalStateException if the fragment is no longer attached to an
        // activity.
        adFlyweight.show(fragment.requireActivity(), fragment.binding.adContainer, object : AdEventCallback {
            override fun onAdShow() {
            }

            override fun onAdError(adError: ApiError) {
                ToastUtil.show("", "", ToastStyle.DEFAULT)
            }

            override fun onAdClosed() {
            }

            override fun reportAdEvent(
                uuid: String,
                slotId: Int,
                platformId: Int,
                adId: String,
                price: Long,
                adActivityTime: Long,
                requestId: String
            ) {
                // The reported uuid, adId and requestId pass through checkAdIds before anything is
                // recorded.
                AdCallbacks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                fragment.invokeHostPrimary()
                fragment.showHint(StringDecoder.decode("", ""))
                TaskStore.instance.startTask(
                    StringDecoder.decode("", ""),
                    AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                )
                val event = AdRewardEvent()
                val dispatcher = ServiceRegistry.instance.get(EventDispatcher::class.java)
                // The event is posted under the full name of its class as the key.
                dispatcher.post(AdRewardEvent::class.java.name, event, 0L)
            }

        })
    }

    override fun onAdFailed() {
        ToastUtil.show("", "", ToastStyle.DEFAULT)
        // Failure also calls invokeHostPrimary, just as onAdReady does.
        fragment.invokeHostPrimary()
    }

}
