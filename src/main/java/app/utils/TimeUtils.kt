/*
 * Converts between epoch milliseconds, second counts and display strings, and runs timed sequences
 * as coroutine flows. The object keeps one shared formatter for the current time and has a
 * seconds-to-hours:minutes:seconds formatter. It also has two counter-driven loops: a countdown
 * launched into the caller's scope, and a cold periodic flow that the caller collects. The
 * top-level Long extensions use a Calendar in the default time zone to round or shift an instant,
 * read its week number, or format it with a given pattern.
 */
package app.utils

import app.log.Logger
import app.util.Strings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

object TimeUtils {

    /** Date formatter used for the current timestamp. */
    val dateFormat = SimpleDateFormat(Strings.StringDecoder.decode("", ""), Locale.CHINA)

    /**
     * 获取当前时间的格式化字符串，并写入日志。
     */
    fun currentTimestamp(): String =
        dateFormat.format(System.currentTimeMillis()).also {
            // The log call runs inside also, so the formatted text is returned unchanged after it
            // has been written.
            Logger.tag(Strings.StringDecoder.decode("", ""))
                .log("${Strings.StringDecoder.decode("", "")}$it")
        }

    /**
     * 将秒数格式化为时分秒字符串。
     */
    fun formatSeconds(secondTime: Int): String {
        // Hours are not wrapped at 24, so 90000 gives 25. For 3725 the parts are 1, 2 and 5, which
        // format as "01:02:05".
        val hour = secondTime / 3600
        val minute = secondTime % 3600 / 60
        val second = secondTime % 3600 % 60
        // Values below ten get a leading zero, and larger hour counts keep all their digits.
        val hourStr = if (hour >= 10) hour.toString() else "0" + hour
        val minuteStr = if (minute >= 10) minute.toString() else "0" + minute
        val secondStr = if (second >= 10) second.toString() else "0" + second
        return "$hourStr:$minuteStr:$secondStr"
    }

    /**
     * 以指定时间长度启动倒计时协程并每秒回调剩余时间；total 为 -1 时不停止。
     */
    fun launchCountdown(
        total: Int,
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job = flow {
        // With total 3 this emits 2, 1 and 0, each followed by a one-second delay, then completes.
        // With -1 the value stays at -1 and is emitted forever. Any other total of zero or below
        // emits nothing.
        var time = total
        while (true) {
            if (time > 0 || total == -1) {
                if (time > 0) time--
                emit(time)
                delay(1000L)
            } else {
                // Returning ends the flow normally, so onFinish runs. Cancelling the job instead
                // gives onCompletion a cause, and onFinish is skipped.
                return@flow
            }
        }
    }.flowOn(Dispatchers.Main)
        .onStart { onStart?.invoke() }
        .onCompletion { if (it == null) onFinish?.invoke() }
        .onEach { onTick(it) }
        .launchIn(scope)

    /**
     * 返回按固定间隔重复执行的 Flow；repeatCount 为 -1 时无限重复。
     */
    fun periodicFlow(
        period: Duration,
        initialDelay: Duration = Duration.ZERO,
        repeatCount: Int
    ): Flow<Unit> = flow {
        // The initial delay runs once before the first emission. Every emission, including the
        // last, is followed by a full period before the count is checked again.
        delay(initialDelay)
        var count = repeatCount
        while (true) {
            // A repeatCount of 3 gives three emissions. With -1 the count never drops, so the flow
            // repeats until collection stops. Zero or any other negative value ends the flow right
            // after the initial delay.
            if (count > 0 || repeatCount == -1) {
                if (count > 0) count--
                emit(Unit)
                delay(period)
            } else {
                return@flow
            }
        }
    }
}

val DURATION_PATTERN: String = Strings.decode("", "")
val DATE_PATTERN:String = Strings.decode("", "")
val TIME_PATTERN:String = Strings.decode("", "")

fun Long.formatDuration(): String {
    // Hours are the full total, while minutes and seconds are remainders, so 3725000 ms passes 1,
    // 2 and 5.
    return String.format(
        Strings.decode("", ""),
        TimeUnit.MILLISECONDS.toHours(this),
        TimeUnit.MILLISECONDS.toMinutes(this) % 60,
        TimeUnit.MILLISECONDS.toSeconds(this) % 60
    )
}

fun Long.truncateToHour(): Long {
    // Clearing hour of day and every smaller field gives local midnight of the same day.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

/** The same, called as a plain function. */
@JvmName("truncateTimeToHour")
fun truncateToHour(time: Long): Long = time.truncateToHour()

fun Long.addHours(gap: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    // Calendar.add carries over into days and months, so 23:00 plus 2 hours lands at 01:00 the
    // next day.
    calendar.add(Calendar.HOUR, gap)
    return calendar.timeInMillis
}

fun Long.truncateToMinute(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    // The hour is kept, so the result is the start of the current hour.
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

fun Long.truncateToDay(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    // The lenient Calendar reads day 0 as the last day of the previous month, so the result is
    // midnight at the start of that day.
    calendar[Calendar.DAY_OF_MONTH] = 0
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

fun Long.weekOfYear(): Int {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    // The week number depends on the default locale's first day of week and its minimal days in
    // the first week.
    return calendar[Calendar.WEEK_OF_YEAR]
}

fun Long.addYears(gap: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar.add(Calendar.YEAR, gap)
    return calendar.timeInMillis
}

fun Long.formatTime(pattern: String): String {
    // A new formatter is built on each call, so each call can use a different pattern.
    val sdf = SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(Date(this))
}
