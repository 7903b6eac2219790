/*
 * Base for platform loaders that each start work once: start posts onInit and then, if canLoad
 * passes, onLoad to the main looper. The two flags make repeated start calls skip whichever step
 * was already posted. Subclasses supply the platform code, log tag and load step.
 */
package ad.cluster.config

import AnalyticsHolder.AdManager
import AnalyticsTracker2.Logger
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.config.DeviceInfoHolder
import app.util.StringDecoder

abstract class BaseAdLoader {

    @JvmField
    var loadStarted = false

    @JvmField
    var initStarted = false

    abstract fun platformCode(): Int

    abstract fun onLoad(context: Context)

    abstract fun getLogTag(): String

    // Hook run on the main thread before loading; does nothing by default.
    open fun onInit(context: Context) {
    }

    /**
     * Calls ensureAdInit on the AdManager instance for its effect first; the result then depends
     * only on DeviceInfoHolder.isSupported.
     */
    fun canLoad(): Boolean {
        val manager = AdManager.instance()
        manager.ensureAdInit()
        return DeviceInfoHolder.isSupported()
    }

    /**
     * Looks up this loader's platformCode in StrategyManager's names; the result may be null.
     */
    fun getConfigKey(): String? {
        return StrategyManager.getInstanceLazy()
            .getPlatformName(platformCode())
    }

    fun isLoadStarted(): Boolean {
        return loadStarted
    }

    fun isInitStarted(): Boolean {
        return initStarted
    }

    fun start(context: Context) {
        if (!initStarted) {
            val startMs = SystemClock.elapsedRealtime()
            // The post returns at once and onInit runs later on the main thread, so the logged
            // time covers only the posting, and initStarted is true before onInit has run.
            Handler(Looper.getMainLooper()).post { onInit(context) }
            Logger.instance.log(
                getLogTag() +
                    StringDecoder.decode("", "") +
                    (SystemClock.elapsedRealtime() - startMs) +
                    StringDecoder.decode("", "")
            )
            initStarted = true
        }

        // While canLoad is false, loadStarted stays false and a later start call tries again; the
        // init step above is not gated by canLoad.
        if (!loadStarted && canLoad()) {
            val startMs = SystemClock.elapsedRealtime()
            Handler(Looper.getMainLooper()).post { onLoad(context) }
            Logger.instance.log(
                getLogTag() +
                    StringDecoder.decode("", "") +
                    (SystemClock.elapsedRealtime() - startMs) +
                    StringDecoder.decode("", "")
            )
            loadStarted = true
        }
    }
}
