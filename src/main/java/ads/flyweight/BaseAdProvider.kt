/*
 * Base for ad platform providers. startLoad runs onPreload once and, once the device check passes,
 * onLoad once. Each runs either on the calling thread or posted to the main looper when
 * runsOnMainThread says so, and the time it took is logged. createAd then maps a slot's modelId to
 * one of the abstract factory methods, which a subclass implements to build an AdFlyweight for its
 * platform. The preloaded and initialized flags are the only state, and they stop repeat work
 * across calls.
 */
package ads.flyweight

import ad.cluster.config.AppContextHolder
import AnalyticsTracker2.Logger
import app.config.DeviceInfo
import app.util.StringDecoder
import ads.strategy.StrategyManagerLazy
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

abstract class BaseAdProvider {

    /**
     * Static entry points for Java callers. The dispatch methods just forward to the timing
     * helpers.
     */
    companion object {
        @JvmStatic
        fun dispatchLoad(provider: BaseAdProvider, context: Context) {
            BaseAdProvider.loadWithTiming(provider, context)
        }

        @JvmStatic
        fun dispatchPreload(provider: BaseAdProvider, context: Context) {
            BaseAdProvider.preloadWithTiming(provider, context)
        }

        @JvmStatic
        fun preloadWithTiming(provider: BaseAdProvider, context: Context) {
            // elapsedRealtime is monotonic, so the logged duration, next to the platform id, is
            // not skewed by wall-clock changes.
            val startTime = SystemClock.elapsedRealtime()
            provider.onPreload(context)
            Logger.instance.forTag(StringDecoder.decode("", "")).log(
                StringDecoder.decode("", "") + provider.getPlatformId() +
                    StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - startTime) + StringDecoder.decode("", "")
            )
        }

        @JvmStatic
        fun loadWithTiming(provider: BaseAdProvider, context: Context) {
            val startTime = SystemClock.elapsedRealtime()
            provider.onLoad(context)
            Logger.instance.forTag(StringDecoder.decode("", "")).log(
                StringDecoder.decode("", "") + provider.getPlatformId() +
                    StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - startTime) + StringDecoder.decode("", "")
            )
        }
    }

    /**
     * Set once onLoad has run or been posted, so startLoad never loads twice.
     */
    var initialized = false
    var preloaded = false

    fun startLoad(context: Context) {
        val logger = Logger.instance
        logger.forTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + javaClass.simpleName + StringDecoder.decode("", ""))

        // The flag is set right after posting, before the posted preload runs, so a second
        // startLoad in between does not post it again.
        if (!preloaded) {
            if (runsOnMainThread()) {
                // Main thread preload via Handler
                Handler(Looper.getMainLooper()).post {
                    BaseAdProvider.preloadWithTiming(this, context)
                }
            } else {
                // Preload on the calling thread
                val startTime = SystemClock.elapsedRealtime()
                onPreload(context)
                logger.forTag(StringDecoder.decode("", "")).log(
                    StringDecoder.decode("", "") + getPlatformId() +
                        StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - startTime) + StringDecoder.decode("", "")
                )
            }
            preloaded = true
        }

        if (!initialized) {
            // Tracking fires on every call until initialization succeeds, including calls where
            // the device check fails.
            AppContextHolder.getTracker().track()
            // When this check fails, initialized stays false, so a later startLoad tries loading
            // again, while preload is not repeated.
            if (DeviceInfo.isEnabled()) {
                if (runsOnMainThread()) {
                    // Main thread load via Handler
                    Handler(Looper.getMainLooper()).post {
                        BaseAdProvider.loadWithTiming(this, context)
                    }
                } else {
                    // Load on the calling thread
                    val startTime = SystemClock.elapsedRealtime()
                    onLoad(context)
                    val isCurrentThreadMain = Thread.currentThread() == Looper.getMainLooper().thread
                    logger.forTag(StringDecoder.decode("", "")).log(
                        StringDecoder.decode("", "") + getPlatformId() +
                            StringDecoder.decode("", "") + Thread.currentThread() +
                            StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - startTime) +
                            StringDecoder.decode("", "")
                    )
                }
                initialized = true
            }
        }
    }

    /**
     * The default of false keeps preload and load on the caller's thread. Override it to post them
     * to the main looper.
     */
    open fun runsOnMainThread(): Boolean = false

    fun getCacheKey(): String? =
        StrategyManagerLazy.INSTANCE.getInstance().getPlatformName(getPlatformId())

    /**
     * For example, modelId 300 builds a native ad, while 700 matches no branch and yields null.
     * createAppOpenAd and createOtherAd are not reached from here.
     */
    open fun createAd(adInfo: AdSlotConfig): AdFlyweight? =
        when (adInfo.modelId) {
            100 -> createBannerAd(adInfo)
            200 -> createInterstitialAd(adInfo)
            300 -> createNativeAd(adInfo)
            400 -> createRewardAd(adInfo)
            500 -> createFeedAd(adInfo)
            600 -> createSplashAd(adInfo)
            else -> null
        }

    open fun onReset() {}

    abstract fun createAppOpenAd(adInfo: AdSlotConfig): AdFlyweight
    abstract fun createOtherAd(adInfo: AdSlotConfig): AdFlyweight
    abstract fun createFeedAd(adInfo: AdSlotConfig): AdFlyweight
    abstract fun createInterstitialAd(adInfo: AdSlotConfig): AdFlyweight

    abstract fun getPlatformId(): Int

    open fun onPreload(context: Context) {}

    abstract fun onLoad(context: Context)

    abstract fun createNativeAd(adInfo: AdSlotConfig): AdFlyweight

    abstract fun createRewardAd(adInfo: AdSlotConfig): AdFlyweight

    abstract fun createBannerAd(adInfo: AdSlotConfig): AdFlyweight

    abstract fun createSplashAd(adInfo: AdSlotConfig): AdFlyweight
}
