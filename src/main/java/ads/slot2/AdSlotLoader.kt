package ads.slot2

import ad.cluster.config.AppContextHolder
import ad.cluster.config.MessageBuilder
import ad.config.AdConfig
import ad.config.AdPayload
import ads.flyweight.Ad
import ads.flyweight.AdFlyweightPool
import ads.flyweight.AdPlatformRegistry
import ads.flyweight.AdTrackData
import ads.flyweight.FlyweightAd
import ads.flyweight.FlyweightLoadCallback
import ads.loader.AdLoadListener
import ads.loader.SlotSessionManager
import ads.slot.PlatformRegistry
import app.ads.appendIntKey
import app.ads.appendStringKey
import app.util.Strings
import logging.ReportLogger
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Singleton that requests ads for a slot: it reads the slot config from SlotSessionManager, loads
 * each price waterfall entry through AdFlyweightPool in parallel, and sends the highest-priced
 * FlyweightAd to a listener on the main dispatcher.
 */
class AdSlotLoader private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy creates the single instance once, even if several threads touch it
         * first; the accessors below all return this same object.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdSlotLoader() }

        @JvmStatic
        val instanceLazy: AdSlotLoader get() = instance

        @JvmStatic @JvmName("getInstanceOf")
        fun getInstance(): AdSlotLoader = instance

        @JvmStatic @JvmName("getInstanceLazyOf")
        fun getInstanceLazy(): AdSlotLoader = instance
    }

    /**
     * Platforms are registered through AdPlatformRegistry, so this should run before requests that
     * look up a platform.
     */
    fun initAds() {
        AdPlatformRegistry.initPlatforms()
    }

    /**
     * Several listener and scope parameters let callers use whichever name they like. Each
     * onLoaded call ends in at most one listener callback, either onAdFailed or onAdReady.
     */
    fun requestAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0, listener: AdListener? = null, scope: CoroutineScope = GlobalScope,
                  lifecycleScope: CoroutineScope? = null, callback: AdListener? = null, adListener: AdListener? = null) {
        // The order of precedence is listener, then callback, then adListener; if all are null the
        // loads still run and the result is dropped.
        val adFallOutCallback = listener ?: callback ?: adListener
        // lifecycleScope wins over scope, which defaults to GlobalScope.
        val coroutineScope = lifecycleScope ?: scope
        ReportLogger.forTag(Strings.decode("", "")).info(MessageBuilder.build("", "", StringBuilder(), slotId))
        SlotSessionManager.instance.requestSlot(object : AdLoadListener {
            override fun onLoaded(adReq: AdPayload?) {
                // This check comes before the payload check, so a disabled config fails even when
                // ads are available.
                if (!AppContextHolder.getInstance().config.isEnabled()) {
                    coroutineScope.launch(Dispatchers.Main) {
                        adFallOutCallback?.onAdFailed()
                    }
                    return
                }
                if (adReq == null) {
                    // ads not available
                    coroutineScope.launch(Dispatchers.Main) {
                        adFallOutCallback?.onAdFailed()
                    }
                    return
                }
                // Only the first adList entry whose slotId matches is used, and only its priceAD
                // waterfall; biddingAD and bottomAD are not loaded here, unlike in the readiness
                // checks below.
                val aDUnitList = adReq.adList?.firstOrNull {
                    it?.slotId == slotId
                }?.priceAD?.waterfall
                if (aDUnitList.isNullOrEmpty()) {
                    ReportLogger.forTag(Strings.decode("", ""))
                        .warn("$slotId" + Strings.decode("", ""))
                    coroutineScope.launch(Dispatchers.Main) {
                        adFallOutCallback?.onAdFailed()
                    }
                    return
                }
                // Listener callbacks run on Dispatchers.Main, so callers can update UI from them.
                coroutineScope.launch(Dispatchers.Main) {
                    //load all ads in async mode
                    val ads = aDUnitList.map {
                        // The AdConfig? argument resolves to the private suspend loadAd, not the
                        // public overload. Each async starts before any await, so all loads run at
                        // the same time.
                        val ad = async {
                            loadAd(slotId, adWidth, adHeight, it)
                        }
                        ad
                    }
                    // Awaiting in list order means this waits for the slowest load. Null results
                    // and results that are not FlyweightAd are dropped, because only FlyweightAd
                    // carries a price.
                    val adList = ads.map { adDeferred ->
                        adDeferred.await()
                    }.filterIsInstance<FlyweightAd>()
                    for (ad in adList) {
                        ReportLogger.forTag(Strings.decode("", "")).debug(Strings.decode("", "") + slotId + Strings.decode("", "") + ad.price + Strings.decode("", "") + ad.price)
                    }
                    // The highest price wins: with prices 1.2, 3.5 and 0.8, the 3.5 ad is chosen.
                    // On a tie, maxByOrNull keeps the earlier waterfall entry.
                    val ad = adList.maxByOrNull {
                        it.price
                    }
                    ad?.let {
                        ReportLogger.forTag(Strings.decode("", "")).debug(Strings.decode("", "") + ad.adInfo.platformInfo?.platformId + Strings.decode("", "") + ad.price + Strings.decode("", "") + ad.price)
                        adFallOutCallback?.onAdReady(ad)
                    }
                    // This branch runs only when no waterfall entry produced a FlyweightAd.
                    ad ?: let {
                        adFallOutCallback?.onAdFailed()
                    }
                }
            }
        })
    }
    fun hasAdInSlot(slotId: Int): Boolean {
        return hasAdInSlotSized(slotId, 0, 0)
    }
    /**
     * Merges the bidding, price and bottom waterfalls in that order. The checked entry is the
     * first bidding ad, or else the first price ad, or else the first bottom ad. An unknown slot
     * gives an empty list and returns false.
     */
    fun hasAdInSlotSized(slotId: Int, adWidth: Int, adHeight: Int): Boolean {
        val slot = SlotSessionManager.instance.findSlot(slotId)
        val ads = mutableListOf<AdConfig?>().apply {
            slot?.biddingAD?.waterfall?.let { addAll(it) }
            slot?.priceAD?.waterfall?.let { addAll(it) }
            slot?.bottomAD?.waterfall?.let { addAll(it) }
        }
        // only the first configured ad is checked
        return if (ads.isEmpty()) false else AdFlyweightPool.instance.isReady(ads.first()?.adId, adWidth, adHeight)
    }
    fun canShowAdInSlot(slotId: Int): Boolean {
        return canShowAdInSlotSized(slotId, 0, 0)
    }
    /**
     * Uses the same merge order as hasAdInSlotSized but asks the pool isLoading instead of
     * isReady.
     */
    fun canShowAdInSlotSized(slotId: Int, adWidth: Int, adHeight: Int): Boolean {
        val slot = SlotSessionManager.instance.findSlot(slotId)
        val ads = mutableListOf<AdConfig?>().apply {
            slot?.biddingAD?.waterfall?.let { addAll(it) }
            slot?.priceAD?.waterfall?.let { addAll(it) }
            slot?.bottomAD?.waterfall?.let { addAll(it) }
        }
        // only the first configured ad is checked
        return if (ads.isEmpty()) false else AdFlyweightPool.instance.isLoading(ads.first()?.adId, adWidth, adHeight)
    }

    /**
     * The default sizes of 0 match what the unsized variants pass.
     */
    fun canShowAdSlot(slotId: Int, adWidth: Int = 0, adHeight: Int = 0): Boolean = canShowAdInSlotSized(slotId, adWidth, adHeight)

    fun canRequest(slotId: Int, adWidth: Int = 0, adHeight: Int = 0): Boolean = canShowAdInSlotSized(slotId, adWidth, adHeight)

    fun isAdReady(slotId: Int, adWidth: Int = 0, adHeight: Int = 0): Boolean = hasAdInSlotSized(slotId, adWidth, adHeight)

    /** 预加载：同 [refreshAd] */
    fun preloadAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0) = refreshAd(slotId, adWidth, adHeight)

    fun showAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0) = refreshAd(slotId, adWidth, adHeight)

    /**
     * admobFormat is forwarded in refreshAd's adWidth position.
     */
    fun configureSlot(slotType: Int, admobFormat: Int = 0) = refreshAd(slotType, admobFormat)

    fun canShowAdWithSize(slotId: Int, adWidth: Int, adHeight: Int): Boolean = canShowAdInSlotSized(slotId, adWidth, adHeight)

    fun requestSizedAd(slotId: Int, adWidth: Int, adHeight: Int, listener: AdListener?, scope: CoroutineScope) =
        requestAd(slotId, adWidth, adHeight, listener, scope)

    /** 带回调时同 [requestAd]，不带回调时即预加载 */
    fun loadAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0, listener: AdListener? = null, scope: CoroutineScope = GlobalScope) =
        requestAd(slotId, adWidth, adHeight, listener, scope)

    /**
     * Runs with no listener, so the loads fill the pool and the chosen ad is not delivered to
     * anyone. It runs on GlobalScope.
     */
    fun refreshAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0) {
        ReportLogger.forTag(Strings.decode("", "")).info(MessageBuilder.build("", "", StringBuilder(), slotId))
        requestAd(slotId, adWidth, adHeight)
    }

    /**
     * Unlike requestAd, this loads every given entry and does not choose by price; the sizes are
     * passed to each pool load.
     */
    fun loadAds(slotId: Int, adReqKey: Int, adDataList: List<AdConfig>, parallelAdFlyweightCallback: FlyweightLoadCallback, adWidth: Int, adHeight: Int) {
        // This is one shared callback for all loads, built with the entry count.
        val batchAdCallback = BatchAdCallback(parallelAdFlyweightCallback, adDataList.size)
        for (adData in adDataList) {
            AdFlyweightPool.instance.loadAd(AdTrackData(slotId, PlatformRegistry.getPlatform(adData.platformId), adData.adId, adData.model), batchAdCallback, adWidth, adHeight)
        }
    }

    /**
     * Turns the pool's callback API into a suspend call. The coroutine resumes with whatever the
     * pool hands back, which may be null.
     */
    private suspend fun loadAd(slotId: Int, adWidth: Int, adHeight: Int, adData: AdConfig?): Ad? {
        return suspendCoroutine { continuation ->
            ReportLogger.forTag(Strings.decode("", "")).debug(Strings.decode("", "") + slotId + Strings.decode("", "") + adData)
            // A null adData still builds an AdTrackData, with null platform, id and model.
            AdFlyweightPool.instance.loadAd(AdTrackData(slotId, PlatformRegistry.getPlatform(adData?.platformId), adData?.adId, adData?.model), object : FlyweightLoadCallback {
                override fun onAdLoaded(adFlyweight: Ad?) {
                    // Only FlyweightAd has a price to log; the other branch logs the model
                    // instead.
                    if (adFlyweight is FlyweightAd) {
                        val logger = ReportLogger.forTag(Strings.decode("", ""))
                        val builder = StringBuilder()
                        builder.append(Strings.decode("", ""))
                        builder.appendIntKey(slotId, "", "")
                        builder.appendStringKey(adData?.model, "", "")
                        logger.debug(builder.append(adFlyweight.price).toString())
                    } else {
                        val logger = ReportLogger.forTag(Strings.decode("", ""))
                        val builder = StringBuilder()
                        builder.append(Strings.decode("", ""))
                        builder.appendIntKey(slotId, "", "")
                        logger.debug(builder.append(adData?.model).toString())
                    }
                    // The coroutine resumes only here. If the pool never calls onAdLoaded, the
                    // awaiting requestAd never reports. A second call would make resume throw
                    // IllegalStateException.
                    continuation.resume(adFlyweight)
                }
            }, adWidth, adHeight)
        }
    }
}
