/*
 * Starts reading the ad strategy config on an IO coroutine as soon as an instance is built and
 * logs how long the read took. When the read ends, state moves from idle to loaded or failed.
 * Listeners registered while idle are queued and notified once the read ends; later listeners are
 * answered on the caller's own thread.
 */
package ads.loader

import ad.cluster.config.StrategyManager
import ad.config.AdPayload
import tracking.AnalyticsTracker2
import app.util.StringDecoder
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdLoader constructor() {

    var state: Int = STATE_IDLE

    var adRequest: AdPayload? = null

    private val listeners = CopyOnWriteArrayList<AdLoadListener>()

    val createdAtMillis = SystemClock.elapsedRealtime()

    init {
        GlobalScope.launch(Dispatchers.IO) {
            val logger = AnalyticsTracker2
            logger.category(StringDecoder.decode("",
                    ""))
                    .log(StringDecoder.decode("",
                    ""))
            val readConfigAtMillis = SystemClock.elapsedRealtime()
            // The time around this call is logged in milliseconds.
            adRequest = StrategyManager.getInstanceLazy().loadConfig()
            if (adRequest != null) {
                logger.category(StringDecoder.decode("",
                        ""))
                        .log(StringDecoder.decode("",
                        "")
                        + (SystemClock.elapsedRealtime() - readConfigAtMillis)
                        + StringDecoder.decode("",
                        "") + adRequest)
                // State changes before the listener lock is taken, so a listener added in that gap
                // is called directly instead of being queued.
                state = STATE_LOADED
            } else {
                logger.category(StringDecoder.decode("",
                        ""))
                        .log(StringDecoder.decode("",
                        "")
                        + (SystemClock.elapsedRealtime() - readConfigAtMillis)
                        + StringDecoder.decode("",
                        ""))
                state = STATE_FAILED
            }

            // This uses the same lock as addListener, so each listener is either queued before
            // this loop and notified here or sees a non-idle state. Clearing the list drops the
            // references after their single call.
            synchronized(listeners) {
                for (it in listeners) {
                    it.onLoaded(adRequest)
                }
                listeners.clear()
            }
        }
    }


    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADED = 1
        const val STATE_FAILED = 2
        const val LOAD_TIMEOUT_MS = 9999
    }

    // A listener added once the strategy has been read is answered at once.
    fun addListener(slotStrategyCallback: AdLoadListener) {
        synchronized(listeners) {
            if (state == STATE_IDLE) {
                listeners.add(slotStrategyCallback)
                return
            }
        }
        slotStrategyCallback.onLoaded(adRequest)
    }
}
