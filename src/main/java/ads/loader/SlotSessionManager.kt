/*
 * Keeps one process-wide AdLoader and gives callers either its finished result or a place on its
 * listener list. requestSlot makes a new loader when none exists or its state is 2, answers at
 * once when the state is 1, and otherwise adds the callback. A background coroutine checks every
 * 30 minutes and drops the loader once it is 12 hours old.
 */
package ads.loader

import ad.config.AdSlot2
import app.util.Strings
import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.ReportLogger

/** 广告加载管理器，SDK只能有一份 */
class SlotSessionManager private constructor() {

    /**
     * Current loader; null until the first request and again after the age check clears it.
     */
    private var state: AdLoader? = null

    init {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                delay(CHECK_INTERVAL_MS)
                while (true) {
                    // With no loader the age is the full uptime, so clearing it just keeps it
                    // null; a loader made at 5,000 ms is dropped at the first check at or after
                    // 43,205,000 ms.
                    val aliveTime = SystemClock.elapsedRealtime() - (state?.createdAtMillis ?: 0L)
                    if (aliveTime >= MAX_AGE_MS) {
                        state = null
                    }
                    delay(CHECK_INTERVAL_MS)
                }
            }
        }
    }

    /**
     * Gives null when there is no loader, no request, no list or no matching slotId.
     */
    fun findSlot(slotId: Int): AdSlot2? =
            state?.adRequest?.adList?.find { it?.slotId == slotId }

    fun requestSlot(slotStrategyCallback: AdLoadListener) {
        // The previous loader is replaced, not reused.
        if (state == null || state!!.state == 2) {
            ReportLogger.tag(Strings.decode("", ""))
                    .log(Strings.decode("", ""))
            val strategy = AdLoader()
            strategy.addListener(slotStrategyCallback)
            state = strategy
        } else if (state!!.state == 1) {
            ReportLogger.tag(Strings.decode("", ""))
                    .log(Strings.decode("", ""))
            slotStrategyCallback.onLoaded(state!!.adRequest)
        } else {
            ReportLogger.tag(Strings.decode("", ""))
                    .log(Strings.decode("", ""))
            state!!.addListener(slotStrategyCallback)
        }
    }

    companion object {
        /** 数据保存时间最长12小时 */
        const val MAX_AGE_MS = 12 * 60 * 60 * 1000L
        /** 检查间隔30分钟 */
        const val CHECK_INTERVAL_MS = 30 * 60 * 1000L

        /**
         * Built once under a lock, so every caller shares one manager and one checking coroutine.
         */
        @JvmStatic
        val instance: SlotSessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SlotSessionManager() }
    }
}
