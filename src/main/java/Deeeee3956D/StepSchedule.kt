package Deeeee3956D

import app.prefs.PreferencesProvider
import app.response.ServerTimeSync
import app.util.Strings
import app.utils.truncateToHour

/**
 * Schedule of step-count thresholds at which a reminder is shown. Whether a threshold has been
 * shown is stored in the preferences, keyed by the hour-truncated server time and the threshold.
 */

class StepSchedule(isPure: Boolean=false) {
    /**
     * Thresholds of the schedule; a finer-grained list is used when `isPure` is set.
     **/

    val intervals: Array<Int> = if (isPure) arrayOf(1000,3000,6000,10000,15000,20000,25000,30000) else arrayOf(
        6000,
        12000,
        18000,
        24000,
        30000)

    val pattern = Strings.decode("", "")

    /**
     * Current step schedule interval, where the newest incomplete item represents the index. If
     * this is equal to `-1`, all intervals have been completed.
     * */

    fun currentInterval(): Int {
        return if (index < 0 || index >= intervals.size) -1 else intervals[index]
    }

    fun currentIntervalSeconds(): Int {
        return if (index < 0 || index >= intervals.size) -1 else intervals[index] * 60
    }

    fun remainingSteps(currentSteps: Int): Int {

        val interval = currentInterval()

        val remaining = if (index == -1) {
            -1
        } else if (currentSteps > interval) {
            0
        } else {
            interval - currentSteps
        }

        return remaining;
    }

    fun previousInterval(): Int {
        return if (index == 0) {
            0
        } else if (index < 0 || index >= intervals.size) {
            intervals.last()
        } else {
            intervals[index -1]
        }
    }

    fun isShownToday(): Boolean {
        val key = String.format(pattern, truncateToHour(ServerTimeSync.getTimeSinceRefresh()), currentInterval())
        return PreferencesProvider.getStore().getBoolean(key, false)
    }

    /**
     * Marks the current interval as shown to the user and advances to the next one; after the
     * last interval the index becomes `-1`.
     */

    fun advance() {
        val key = String.format(pattern, truncateToHour(ServerTimeSync.getTimeSinceRefresh()), currentInterval())
        PreferencesProvider.getStore().putBoolean(key, true)

        index = if (index+1 < intervals.size) index + 1 else -1
    }
    var index: Int = 0

    companion object
}
