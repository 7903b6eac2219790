/*
 * Formats calorie figures, durations and dates, resolves themed colors and drawables, and keeps a
 * counter and a start time in shared preferences. The counter is stored together with the hour it
 * was saved in. saveDailyCount writes both values, and getDailyCount returns the stored count only
 * while the current hour still matches that stored hour; otherwise it resets the count to zero.
 * saveStartTime records the current time, which getStartTime and getFormattedElapsed read back.
 * The two date formats are single shared instances, handed out as they are.
 */
package app.location.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Range
import androidx.core.content.res.ResourcesCompat
import app.util.Strings.StringDecoder
import app.utils.truncateToHour
import AppPreferences.PreferencesProvider
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.random.Random

object TimeUtils {
    private val KEY_COUNT = StringDecoder.decode("", "")
    private val KEY_LAST_HOUR = StringDecoder.decode("", "")
    private val KEY_START_TIME = StringDecoder.decode("", "")
    private val DATE_FORMAT = SimpleDateFormat(StringDecoder.decode("", ""), Locale.UK)
    private val ZONED_FORMAT = SimpleDateFormat(StringDecoder.decode("", ""), Locale.UK).apply {
        timeZone = TimeZone.getTimeZone(StringDecoder.decode("", ""))
    }
    const val CARD_ID_1 = 1
    const val CARD_ID_2 = 2
    const val CARD_ID_3 = 3
    const val CARD_ID_4 = 4
    fun formatCalories(calo: Double) : String {
        // Values above 100 use one format pattern and values of 100 or less use the other, so
        // exactly 100.0 takes the second branch.
        return if (calo > 100.0) {
            String.format(StringDecoder.decode("", ""), calo)
        } else {
            String.format(StringDecoder.decode("", ""), calo)
        }
    }

    /**
     * Formats a duration from its whole hours and remaining minutes.
     */
    fun formatHoursMinutes(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        // Subtracting the whole hours leaves the remaining minutes, so 5,400,000 ms gives 1 hour
        // and 90 − 60 = 30 minutes.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        return String.format(StringDecoder.decode("", ""), hours, minutes)
    }

    fun formatElapsedTime(milliseconds: Long): String {
        // Integer division drops partial seconds, so 3,725,999 ms becomes 3725 s, which is 62
        // minutes and 5 seconds, then 1 hour and 2 minutes, giving "01:02:05". Hours do not wrap
        // at 24.
        val totalSeconds = milliseconds / 1000
        val seconds = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        val minutes = totalMinutes % 60
        val hours = totalMinutes / 60
        return StringBuilder().apply {
            append(hours.toString().padStart(2, '0'))
            append(':')
            append(minutes.toString().padStart(2, '0'))
            append(':')
            append(seconds.toString().padStart(2, '0'))
        }.toString()
    }

    fun getFormattedElapsed() : String {
        val storedStartTime = getStartTime()
        // With no saved start time the stored value is 0, so the result measures from the epoch.
        return formatHoursMinutes(System.currentTimeMillis() - storedStartTime)
    }

    fun getColor(context: Context, colorId: Int) : Int {
        return ResourcesCompat.getColor(context.resources, colorId, context.theme)
    }

    fun getDrawable(context: Context, resourceId: Int) : Drawable? {
        return ResourcesCompat.getDrawable(context.resources, resourceId, context.theme)
    }

    fun getDailyCount(): Int {
        val currentHour = truncateToHour(System.currentTimeMillis())
        val lastStoredHour = PreferencesProvider.preferences().getLong(KEY_LAST_HOUR, 0L)

        // After a reset the stored hour is left unchanged, so each later call keeps writing zero
        // until saveDailyCount records the new hour.
        return if (currentHour == lastStoredHour) {
            // Same hour, return stored count
            PreferencesProvider.preferences().getInt(KEY_COUNT, 0)
        } else {
            // Different hour, reset count
            PreferencesProvider.preferences().putInt(KEY_COUNT, 0)
            0
        }
    }

    fun getStartTime() : Long {
        return PreferencesProvider.preferences().getLong(KEY_START_TIME, 0L)
    }

    fun getRandomValue(): Int {
        // The upper bound is exclusive, so results fall in 220..389.
        return Random.Default.nextInt(220, 390)
    }

    fun getDateFormat() : SimpleDateFormat {
        // The same instance goes to every caller, so a change to its pattern or zone affects all
        // later users.
        return DATE_FORMAT
    }

    fun getZonedDateFormat() : SimpleDateFormat {
        return ZONED_FORMAT
    }

    fun isValidCardId(cardId : Int) : Boolean {
        // Range.contains includes both ends, so 1 through 4 pass, while 0 and 5 fail.
        return Range(CARD_ID_1, CARD_ID_4).contains(cardId)
    }

    fun saveDailyCount(cnt : Int) {
        PreferencesProvider.preferences().putInt(KEY_COUNT, cnt)
        PreferencesProvider.preferences().putLong(KEY_LAST_HOUR, truncateToHour(System.currentTimeMillis()))
    }

    fun saveStartTime() {
        PreferencesProvider.preferences().putLong(KEY_START_TIME, System.currentTimeMillis())
    }
}
