/*
 * Keeps a countdown's state in preferences: a per-level cost table, a running total of charged
 * cents, a remaining count that reads as 9 again on a later calendar day, a string of appended
 * digits, and a start time with an expiry a week later. Each accessor calls
 * PreferencesProvider.get() afresh, so state is shared only through preferences. Until
 * startNewCycle runs, daysSinceStart, daysUntilExpiry and isExpired give 0, 6 and false.
 */
package app.dialog2

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import app.analytics.AnalyticsTracker2.Logger
import app.preferences.AppPreferences.PreferencesProvider
import app.util.Strings.StringDecoder
import app.utils.truncateToHour
import java.util.Calendar
import java.util.Formatter

object CountdownHelper {

    const val INITIAL_COST = 7990
    const val TOTAL_BUDGET = 9900
    const val MAX_LEVEL = 70
    val KEY_ELAPSED: String = StringDecoder.decode("", "")
    val KEY_START_DATE: String = StringDecoder.decode("", "")
    val KEY_EXPIRY_TIME: String = StringDecoder.decode("", "")
    val KEY_STREAK: String = StringDecoder.decode("", "")
    val KEY_DIGITS: String = StringDecoder.decode("", "")
    val KEY_LAST_RESET: String = StringDecoder.decode("", "")
    val KEY_REMAINING: String = StringDecoder.decode("", "")
    private val KEY_SAVED_MS: String = StringDecoder.decode("", "")
    val KEY_RESERVED: String = StringDecoder.decode("", "")

    private const val MILLIS_PER_DAY = 86_400_000L

    // Level 0 costs 7990; each later level takes a tier-sized share of what is left of 9900, at least 1
    private val costTableLazy: Map<Int, Int> by lazy {
        val cumulative = mutableListOf<Int>()
        val timeLoop = 0..70
        for (time in timeLoop) {
            val isCumulativeLimit = cumulative.sum()
            val timeSum = cumulative.size
            val tierOf: Int = computeTier(time)

            // Only time 0 sees an empty list; later entries are the unspent part of 9900 divided
            // by the tier, e.g. (9900 - 7990) / 5 = 382, then (9900 - 8372) / 5 = 305.
            val computed = if (timeSum < 1) {
                7990
            } else {
                (9900 - isCumulativeLimit) / tierOf
            }
            // When the unspent part drops below the tier or goes negative, the quotient is 0 or
            // less and the floor keeps that level at 1.
            cumulative.add(if (computed < 1) 1 else computed)
            Logger.instance.log(StringDecoder.decode("", "") + time + StringDecoder.decode("", "") + (cumulative.sum() / 100.0f) + StringDecoder.decode("", "") + (cumulative.last() / 100.0f))
        }
        // Keys are the indices 0..70, giving 71 entries.
        cumulative.mapIndexed { index, value -> index to value }.toMap()
    }

    /**
     * Divisor 5 up to 5, 10 for 6 to 10, 15 above 10; it is never 0.
     */
    private fun computeTier(month: Int): Int {
        var tier = 5
        if (month > 5) {
            tier = 10
            if (month > 10) {
                tier = 15
            }
        }
        return tier
    }

    fun highlightText(context: Context, colorRes: Int, srcContent: String, targetText: String): SpannableString {
        val color = ResourcesCompat.getColor(context.resources, colorRes, context.theme)
        val span = ForegroundColorSpan(color)
        val ss = SpannableString(srcContent)
        // Only the first occurrence of targetText is colored.
        val start = srcContent.indexOf(targetText)
        val end = start + targetText.length
        ss.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return ss
    }

    private fun getCostTable(): Map<Int, Int> {
        return costTableLazy
    }

    fun costForLevel(level: Int): Int {
        // Levels outside 0..70 have no entry and cost 1.
        val cost = getCostTable()[level] ?: 1
        Logger.instance.log(StringDecoder.decode("", "") + level + StringDecoder.decode("", "") + cost)
        return cost
    }

    fun addElapsed(add: Long): Long {
        val prefs = PreferencesProvider.get()
        // Read, add and write back, so each call grows the total across showings.
        val current = prefs.getLong(KEY_SAVED_MS, 0L)
        val next = current + add
        prefs.putLong(KEY_SAVED_MS, next)
        return next
    }

    fun appendDay(day: Int) {
        val prefs = PreferencesProvider.get()
        val digits = prefs.getString(KEY_DIGITS, "")
        // A multi-digit day adds several characters: "3" plus 12 becomes "312", which getDigits
        // returns as [3, 1, 2].
        prefs.putString(KEY_DIGITS, "$digits$day")
    }

    fun decrementRemaining() {
        val prefs = PreferencesProvider.get()
        val rem = prefs.getInt(KEY_REMAINING, 9)
        val newValue = (rem - 1).coerceAtLeast(0)
        prefs.putInt(KEY_REMAINING, newValue)
    }

    // The amount is given in cents
    fun formatMoney(amount: Long): String {
        val sb = StringBuilder()
        val formatter = Formatter(sb)
        // Multiplying by 0.01f turns cents into whole units as a Float, e.g. 382 to 3.82.
        formatter.format(StringDecoder.decode("", ""), amount * 0.01f)
        return formatter.toString()
    }

    // 6 while no expiry time has been stored yet
    fun daysUntilExpiry(): Int {
        val prefs = PreferencesProvider.get()
        val exp = prefs.getLong(KEY_EXPIRY_TIME, 0L)
        if (exp == 0L) return 6
        val diff = exp - System.currentTimeMillis()
        if (diff <= 0) return 0
        // Integer division rounds down: 1.5 days left gives 1, under a day gives 0.
        val expMid = diff / MILLIS_PER_DAY
        return if (expMid == 0L) 0 else expMid.toInt()
    }

    private fun isBeforeToday(pre: Long): Boolean {
        val target = Calendar.getInstance().apply { timeInMillis = pre }
        val now = Calendar.getInstance()
        // True when pre is on an earlier calendar day in the default time zone; an unset 0 is the
        // 1970 epoch, so it counts as before today.
        return now.get(Calendar.YEAR) > target.get(Calendar.YEAR) || now.get(Calendar.YEAR) == target.get(Calendar.YEAR) && now.get(
            Calendar.DAY_OF_YEAR
        ) > target.get(Calendar.DAY_OF_YEAR)
    }

    // On a day after the last reset the full count of 9 is available again
    fun getRemainingCount(): Int {
        val prefs = PreferencesProvider.get()
        val lastReset = prefs.getLong(KEY_LAST_RESET, 0L)
        val stored = prefs.getInt(KEY_REMAINING, 9)
        return if (isBeforeToday(lastReset)) {
            9
        } else {
            stored
        }
    }

    fun getDigits(): List<Int> {
        val str = PreferencesProvider.get().getString(KEY_DIGITS, "")
        return if (str.isNullOrEmpty()) {
            emptyList()
        } else {
            str.map { it.digitToInt() }
        }
    }

    fun daysSinceStart(): Int {
        val now = System.currentTimeMillis()
        val start = PreferencesProvider.get().getLong(KEY_START_DATE, 0L)
        // An unset or future start counts as day 0 instead of a negative count.
        if (start == 0L || start > now) {
            return 0
        }
        val nowDay = truncateToHour(now)
        val startDay = truncateToHour(start)
        val diff = nowDay - startDay
        return (diff / MILLIS_PER_DAY).toInt()
    }

    fun hasRemaining(): Boolean {
        return getRemainingCount() > 0
    }

    fun isExpired(): Boolean {
        val prefs = PreferencesProvider.get()
        val exp = prefs.getLong(KEY_EXPIRY_TIME, 0L)
        // An unset expiry is never expired; a set one is expired from its exact time on.
        return exp != 0L && exp <= System.currentTimeMillis()
    }

    fun hasStoredRemaining(): Boolean {
        // Unlike hasRemaining, this skips the calendar-day refill and checks only the stored
        // count.
        return PreferencesProvider.get().getInt(KEY_REMAINING, 9) > 0
    }

    fun resetRemaining() {
        PreferencesProvider.get().putInt(KEY_REMAINING, 9)
    }

    fun startNewCycle() {
        val now = System.currentTimeMillis()
        val prefs = PreferencesProvider.get()
        prefs.putLong(KEY_START_DATE, now)
        // Seven days is 604,800,000 ms; the Int product 604,800 fits, and the final 1000L makes
        // the result Long.
        val expiry = truncateToHour(now + 7 * 24 * 3600 * 1000L)
        prefs.putLong(KEY_EXPIRY_TIME, expiry)
    }
}
