package ads.slot2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/** The ad slot loader under the withdraw page's names: preloads, and video ads with or without a listener. */
class AdGateway private constructor() {
    private val loader: AdSlotLoader get() = AdSlotLoader.getInstance()

    fun preloadSplashAd(slotId: Int, adWidth: Int, adHeight: Int) = loader.refreshAd(slotId, adWidth, adHeight)

    fun preloadInstallAd(slotId: Int) = loader.refreshAd(slotId)

    /** Without a [listener] the ad is preloaded; with one it is requested for it. */
    fun loadVideoAd(slotId: Int, listener: AdListener? = null, scope: CoroutineScope = GlobalScope) =
        if (listener == null) loader.refreshAd(slotId) else loader.requestAd(slotId, listener = listener, scope = scope)

    companion object {
        private val gateway = AdGateway()

        fun getInstance(): AdGateway = gateway
    }
}
