/*
 * Estimates server time by storing the offset between the local clock and a fetched server
 * timestamp, and adds date and duration formatting helpers. refreshIfStale launches a coroutine on
 * the process lifecycle scope that collects a preference flow into RefreshCollector.
 * RefreshCollector parses each emitted string as an ApiResponse and, when data is present, updates
 * both time fields.
 */
package app.response

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.flow.PreferenceFlows
import app.preference.PreferenceRegistry
import app.reflect.ClassRef
import app.res.TypeRefs
import app.util.Strings.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object ServerTimeSync {

    private const val REFRESH_INTERVAL_MS = 30 * 60 * 1000

    /**
     * Local clock minus the server time in ms at the last refresh. It stays 0 until one succeeds,
     * so until then the estimate equals the local clock.
     */
    private var serverTimeBase: Long = 0
    private var lastRefreshTime: Long = 0

    private val LOG_TAG = StringDecoder.decode("", "")
    private val dateFormat = SimpleDateFormat(
        StringDecoder.decode("", ""), Locale.CHINA
    )

    /**
     * Returns the last server time plus the local time elapsed since then. Example: server time
     * 1000 s, read 5 s later, gives 1005000 ms.
     */
    fun getTimeSinceRefresh(): Long = System.currentTimeMillis() - serverTimeBase
    // The names other callers read it by.
    fun currentTime(): Long = getTimeSinceRefresh()
    val timeSinceRefresh: Long @JvmName("timeSinceRefreshValue") get() = getTimeSinceRefresh()

    /**
     * 格式化秒数为时:分:秒
     */
    fun formatDuration(seconds: Int): String {
        // Example: 3725 seconds gives hour 1, minute 2, second 5.
        val hour = seconds / 3600
        val minute = (seconds % 3600) / 60
        val second = seconds % 60
        return String.format(StringDecoder.decode("", ""), hour, minute, second)
    }

    /**
     * 格式化当前时间
     */
    fun formatNow(): String = dateFormat.format(Date())

    fun getWeekdayName(time: Long): String {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> StringDecoder.decode("", "")
            Calendar.MONDAY -> StringDecoder.decode("", "")
            Calendar.TUESDAY -> StringDecoder.decode("", "")
            Calendar.WEDNESDAY -> StringDecoder.decode("", "")
            Calendar.THURSDAY -> StringDecoder.decode("", "")
            Calendar.FRIDAY -> StringDecoder.decode("", "")
            Calendar.SATURDAY -> StringDecoder.decode("", "")
            else -> ""
        }
    }

    /**
     * 格式化时间
     */
    fun formatTime(time: Long, pattern: String?): String {
        val date = Date(time)
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }

    object RefreshCollector : FlowCollector<String> {
        private suspend fun applyServerTime(encoded: String) {
            val response = parseRemoteConfig(encoded)
            if (response?.data == null) return
            // The timestamp is in seconds. Storing it in ms lets refreshIfStale compare it with
            // the estimated server time.
            lastRefreshTime = (response?.data?.timestamp ?: 0L) * 1000
            serverTimeBase = System.currentTimeMillis() - (response?.data?.timestamp ?: 0L) * 1000
        }

        override suspend fun emit(value: String) = applyServerTime(value)
    }

    /**
     * @param ignoreInterval 是否忽略刷新时间间隔
     */
    fun refreshIfStale(ignoreInterval: Boolean = false) {
        // At first both fields are 0, so the estimate equals the local clock and the first call
        // refreshes. After that, it refreshes once the estimate is more than 30 minutes past the
        // last fetched timestamp, or always when ignoreInterval is set.
        if (getTimeSinceRefresh() - lastRefreshTime > REFRESH_INTERVAL_MS || ignoreInterval) {
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                val key = PreferenceRegistry.keyOf(StringDecoder.decode("", ""))
                val valueType: ClassRef<String> = TypeRefs.typeOf(String::class.java)
                PreferenceFlows.observe(key, valueType)
                    .catch { }
                    .collect(RefreshCollector)
            }
        }
    }
}
