/*
 * Keeps one preference int per day under steps_ plus the day-start value, so save and get need the
 * same start-of-day number; a day never saved reads 0.
 */
package app.storage

import app.prefs.PreferencesProvider

/** Step counts per day, keyed by the day's start time. */
class StepStore private constructor() {

    fun save(dayStart: Long, steps: Int) {
        PreferencesProvider.get().putInt(KEY_PREFIX + dayStart, steps)
    }

    fun get(dayStart: Long): Int = PreferencesProvider.get().getInt(KEY_PREFIX + dayStart, 0)

    companion object {
        private const val KEY_PREFIX = "steps_"
        private val store by lazy { StepStore() }

        @JvmStatic
        fun getInstance(): StepStore = store
    }
}
