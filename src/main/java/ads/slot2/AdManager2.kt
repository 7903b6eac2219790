/*
 * Forwards every ad request, preload, refresh and init to the package's shared AdSlotLoader under
 * other method names. requestAd passes the listener and scope on, with GlobalScope unless one is
 * given. loadAd maps to preloadAd, and both start and initializeAds call initAds. The nested
 * AdListener and AdSlotLoader give the package types second names, and their getters return that
 * same loader instance. Creation goes through a synchronized lazy, so the one manager is built on
 * the first getInstance call.
 */
package ads.slot2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/** 广告位加载的另一个入口：转给 [ads.slot2.AdSlotLoader] */
class AdManager2 private constructor() {

    /**
     * Fully qualified so it reaches the package-level loader, not the nested AdSlotLoader declared
     * below.
     */
    private val loader get() = ads.slot2.AdSlotLoader.instance

    fun requestAd(screenId: Int, adWidth: Int = 0, adHeight: Int = 0, listener: ads.slot2.AdListener? = null,
                  lifecycleScope: CoroutineScope = GlobalScope) =
        loader.requestAd(screenId, adWidth, adHeight, listener, lifecycleScope)

    fun loadAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0) = loader.preloadAd(slotId, adWidth, adHeight)

    fun refreshAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0) = loader.refreshAd(slotId, adWidth, adHeight)

    /** 展示结束后再预加载该广告位 */
    fun reportAdEvent(slotId: Int) = loader.refreshAd(slotId)

    fun initializeAds() = loader.initAds()

    fun start() = initializeAds()

    interface AdListener : ads.slot2.AdListener

    class AdSlotLoader private constructor() {
        companion object {
            @JvmStatic
            val instance: ads.slot2.AdSlotLoader get() = ads.slot2.AdSlotLoader.instance

            @JvmStatic @JvmName("getInstanceOf")
            fun getInstance(): ads.slot2.AdSlotLoader = instance

            @JvmStatic
            fun getInstanceLazy(): ads.slot2.AdSlotLoader = instance
        }
    }

    companion object {
        private val manager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdManager2() }

        @JvmStatic
        fun getInstance(): AdManager2 = manager

        @JvmStatic
        fun getInstanceLazy(): AdManager2 = manager
    }
}
