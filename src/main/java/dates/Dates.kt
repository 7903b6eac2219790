package dates

import java.util.Calendar
import app.utils.addHours as addHoursTo

/** Time steps on epoch milliseconds, under the names VipManager uses. */
fun Long.addHours(gap: Int): Long = addHoursTo(gap)

fun Long.addDays(days: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar.add(Calendar.DAY_OF_MONTH, days)
    return calendar.timeInMillis
}
