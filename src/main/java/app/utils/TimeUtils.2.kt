package app.utils

import app.util.Strings

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

val DURATION_PATTERN: String = Strings.decode("", "")
val DATE_PATTERN:String = Strings.decode("", "")
val TIME_PATTERN:String = Strings.decode("", "")

fun Long.formatDuration(): String {
    return String.format(
        Strings.decode("", ""),
        TimeUnit.MILLISECONDS.toHours(this),
        TimeUnit.MILLISECONDS.toMinutes(this) % 60,
        TimeUnit.MILLISECONDS.toSeconds(this) % 60
    )
}

fun Long.truncateToHour(): Long {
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
    calendar.add(Calendar.HOUR, gap)
    return calendar.timeInMillis
}

fun Long.truncateToMinute(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

fun Long.truncateToDay(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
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
    return calendar[Calendar.WEEK_OF_YEAR]
}

fun Long.addYears(gap: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar.add(Calendar.YEAR, gap)
    return calendar.timeInMillis
}

fun Long.formatTime(pattern: String): String {
    val sdf = SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(Date(this))
}
