package app.format

import java.text.SimpleDateFormat
import java.util.Locale

/** Formats a day as the date suffix of per-day preference keys. */
object DateKeyFormatter {
    fun format(time: Long): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(time)
}
