/*
 * Caches one ad result per key built from platform ad id, width and height, creating ads through a
 * provider found by platform id and storing error wrappers when no provider or no ad is available.
 * A coroutine started at construction sweeps the map every 30 seconds and drops what
 * discardIfStale reports: entries at least CLEANUP_EXPIRY_MILLIS old, or FlyweightAd entries in
 * states 3 to 6. showAd first evicts a stale entry, then reuses the cached ad according to its
 * state or falls through to loadAd. loadAd goes through getOrLoad and writes the result back under
 * the same key.
 */
package ads.flyweight

import AnalyticsTracker2.Logger
import ad.cluster.config.AppContextHolder
import android.os.SystemClock
import app.api.error.AccountLockedError
import app.api.error.ApiError
import app.api.error.InvalidCredentialsError
import app.api.error.TokenRefreshError
import app.util.Strings
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AdFlyweightPool {

    /**
     * Keys look like "platformAdId_width_height", and a null platformAdId becomes the text "null"
     * in the key. Values are ads or AdConfig2 error wrappers.
     */
    private val ads = ConcurrentHashMap<String, AdResult>()

    /**
     * Returns true for null, for entries at least CLEANUP_EXPIRY_MILLIS old, and for FlyweightAd
     * entries in states 3 to 6; the caller removes the entry. Only expired entries or state 5 are
     * destroyed here, so states 3, 4 and 6 leave the map without destroy. Example: an entry
     * created 3,000,000 ms ago is destroyed even in state 2.
     */
    private fun discardIfStale(adFlyweight: AdResult?): Boolean {
        if (adFlyweight == null || SystemClock.elapsedRealtime() - adFlyweight.createMillis >= CLEANUP_EXPIRY_MILLIS || (adFlyweight is FlyweightAd && adFlyweight.state in arrayOf(3, 4, 5, 6))) {
            if (adFlyweight != null) {
                if (SystemClock.elapsedRealtime() - adFlyweight.createMillis >= CLEANUP_EXPIRY_MILLIS || (adFlyweight is FlyweightAd && adFlyweight.state == 5)) {
                    Logger.sink.forTag(Strings.StringDecoder.decode("", "")).report(Strings.StringDecoder.decode("", "") + adFlyweight + Strings.StringDecoder.decode("", "") + adFlyweight.state)
                    adFlyweight.destroy()
                }
            }
            return true
        }
        return false
    }

    /**
     * The loop runs for the pool's lifetime on the IO dispatcher, and the mutex is local to this
     * block. ConcurrentHashMap's iterator tolerates writes from other threads, and iterator.remove
     * deletes the current entry.
     */
    init {
        val lock = Mutex()
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                lock.withLock {
                    while (true) {
                        // Same value as CLEANUP_INTERVAL_MILLIS.
                        kotlinx.coroutines.delay(30000L)
                        val iterator = ads.iterator()
                        while (iterator.hasNext()) {
                            if (discardIfStale(iterator.next().value)) {
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates and caches only on a miss, so an existing entry, including an error wrapper, is
     * returned unchanged. Example: id "x" at 320 by 50 gives key "x_320_50". A missing provider
     * caches AccountLockedError and a null createAd result caches TokenRefreshError. Error
     * wrappers are not FlyweightAd, so only the age check in the sweep removes them.
     */
    fun getOrLoad(adInfo: AdSlotConfig): AdResult? {
        val cacheKey = "${adInfo.platformAdId}_${adInfo.adWidth}_${adInfo.adHeight}"
        if (!ads.containsKey(cacheKey)) {
            val provider = AdPlatformRegistry.findProvider(adInfo.platformInfo?.platformId)
            if (provider == null) {
                Logger.sink.forTag(Strings.StringDecoder.decode("", "")).error(Strings.StringDecoder.decode("", "") + adInfo.platformInfo?.platformId)
                ads[cacheKey] = AdConfig2(AccountLockedError())
            } else {
                // ensure initialization per provider
                if (provider.initialized == false || provider.initialized == false) {
                    // Needs AppContextHolder.appContext to be set already; otherwise the !!
                    // throws.
                    provider.startLoad(AppContextHolder.appContext!!)
                }

                Logger.sink.forTag(Strings.StringDecoder.decode("", "")).info(Strings.StringDecoder.decode("", "") + provider::class.simpleName)
                val ad = provider.createAd(adInfo)

                if (ad == null) {
                    Logger.sink.forTag(Strings.StringDecoder.decode("", "")).error(Strings.StringDecoder.decode("", "") + adInfo.modelId)
                    ads[cacheKey] = AdConfig2(TokenRefreshError())
                } else {
                    ads[cacheKey] = ad
                    Logger.sink.forTag(Strings.StringDecoder.decode("", "")).info(Strings.StringDecoder.decode("", "") + ad::class.simpleName + Strings.StringDecoder.decode("", "") + adInfo)
                }
            }
        }
        return ads[cacheKey]
    }

    /**
     * Reads the cache without loading, so a missing key gives false; state 2 counts as ready here
     * and state 1 as loading below.
     */
    fun isReady(platformAdId: String?, adWidth: Int, adHeight: Int): Boolean {
        return (ads["${platformAdId}_${adWidth}_${adHeight}"])?.state == 2
    }

    fun isLoading(platformAdId: String?, adWidth: Int, adHeight: Int): Boolean {
        return (ads["${platformAdId}_${adWidth}_${adHeight}"])?.state == 1
    }

    /**
     * modelId goes through toInt, which throws NumberFormatException for non-numeric text.
     */
    fun loadAd(adTrackData: AdTrackData, flyweightCallback: AdLoadCallback?, adWidth: Int, adHeight: Int): AdResult? {
        return getOrLoad(
            AdSlotConfig(
                adTrackData.slotId,
                adTrackData.platformInfo,
                adTrackData.platformAdId,
                adTrackData.modelId?.toInt(),
                "",
                adWidth,
                adHeight
            )
        ).also { ad ->
            when (ad) {
                // A null result reaches the callback as an InvalidCredentialsError wrapper.
                null -> {
                    flyweightCallback?.onAdLoaded(AdConfig2(InvalidCredentialsError()))
                }

                is FlyweightAd -> {
                    // The listener is registered before show2. It reports the ad on success or an
                    // AdConfig2 error wrapper on failure.
                    ad.apply {
                        whenReady(object : AdCallback {
                            override fun onError(adError: ApiError) {
                                flyweightCallback?.onAdLoaded(AdConfig2(adError))
                            }

                            override fun onSuccess() {
                                flyweightCallback?.onAdLoaded(ad)
                            }
                        })
                        show2()
                    }
                }
                else -> flyweightCallback?.onAdLoaded(ad)
            }

            // Stores the result under the same key that getOrLoad built.
            ads["${adTrackData.platformAdId}_${adWidth}_${adHeight}"] = ad!!
        }
    }

    fun showAd(adTrackData: AdTrackData, adFlyweightCallback: AdLoadCallback, adWidth: Int, adHeight: Int) {
        val cacheKey = "${adTrackData.platformAdId}_${adWidth}_${adHeight}"
        adFlyweightCallback.also {
            // Eviction runs before the lookup, so an expired entry or one in states 3 to 6 is not
            // handed out.
            if (discardIfStale(ads[cacheKey])) {
                ads.remove(cacheKey)
            }
            with(ads[cacheKey]) {
                when (this) {
                    null -> {
                        Logger.sink.forTag(Strings.StringDecoder.decode("", "")).info(Strings.StringDecoder.decode("", "") + cacheKey)
                        loadAd(adTrackData, adFlyweightCallback, adWidth, adHeight)
                    }

                    is FlyweightAd -> {
                        Logger.sink.forTag(Strings.StringDecoder.decode("", "")).info(Strings.StringDecoder.decode("", "") + cacheKey + Strings.StringDecoder.decode("", "") + this.state)
                        // State 0 registers a listener and calls show2, state 1 only registers,
                        // and state 2 delivers at once. States 3 to 6 reload, and other values
                        // never call the callback.
                        when (this.state) {
                            0 -> {
                                this.apply {
                                    whenReady(object : AdCallback {
                                        override fun onError(adError: ApiError) {
                                            adFlyweightCallback!!.onAdLoaded(AdConfig2(adError))
                                        }

                                        override fun onSuccess() {
                                            // this@with is the cached FlyweightAd, not the
                                            // anonymous callback.
                                            adFlyweightCallback!!.onAdLoaded(this@with)
                                        }
                                    })
                                    show2()
                                }
                            }

                            1 -> {
                                this.apply {
                                    whenReady(object : AdCallback {
                                        override fun onError(adError: ApiError) {
                                            adFlyweightCallback!!.onAdLoaded(AdConfig2(adError))
                                        }

                                        override fun onSuccess() {
                                            adFlyweightCallback!!.onAdLoaded(this@with)
                                        }
                                    })
                                }
                            }

                            2 -> {
                                adFlyweightCallback!!.onAdLoaded(this)
                            }

                            // Removing first makes getOrLoad miss and create a new ad instead of
                            // returning this one.
                            3, 4 -> {
                                ads.remove(cacheKey)
                                loadAd(adTrackData, adFlyweightCallback, adWidth, adHeight)
                            }

                            5, 6 -> {
                                ads.remove(cacheKey)
                                loadAd(adTrackData, adFlyweightCallback, adWidth, adHeight)
                            }

                            else -> Unit
                        }
                    }

                    else -> {
                        // Entries that are not FlyweightAd, such as cached error wrappers, go to
                        // the callback as they are.
                        Logger.sink.forTag(Strings.StringDecoder.decode("", "")).error(Strings.StringDecoder.decode("", "") + cacheKey + Strings.StringDecoder.decode("", "") + this)
                        adFlyweightCallback!!.onAdLoaded(this)
                    }
                }
            }
        }
    }

    companion object {
        const val CLEANUP_INTERVAL_MILLIS = 30000L
        const val CLEANUP_EXPIRY_MILLIS = 3000000L // 50 minutes

        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdFlyweightPool()
        }
    }
}
