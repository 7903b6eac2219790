/*
 * Keeps sign-in state in preferences: a last-saved time, a count and per-period flags. The time
 * and flag keys come from truncateToHour of ServerTimeSync time.
 */
package ads.reward

import app.prefs.PreferencesProvider
import app.response.ServerTimeSync
import app.util.StringDecoder
import app.utils.truncateToHour

object SignInStorage {
    val instance: SignInStorage get() = this
    private val flagKeyPrefix = StringDecoder.decode("", "")
    private val countKey = StringDecoder.decode("", "")
    private val dateKey = StringDecoder.decode("", "")
    fun isSavedToday(): Boolean {
        val lastSavedDate = PreferencesProvider.get().getLong(dateKey, 0L)
        // 0 is the never-saved default, so a first run reports false.
        if (lastSavedDate == 0L) return false
        val currentHour = truncateToHour(ServerTimeSync.getTimeSinceRefresh())
        // Matches only when saveDate stored this same truncated value.
        return lastSavedDate == currentHour
    }
    fun saveDate() {
        PreferencesProvider.get().putLong(dateKey, truncateToHour(ServerTimeSync.getTimeSinceRefresh()))
    }
    /**
     * Defaults to 0 until setCount writes a value.
     */
    fun getCount(): Int = PreferencesProvider.get().getInt(countKey, 0)
    fun setCount(count: Int) {
        PreferencesProvider.get().putInt(countKey, count)
    }
    fun isFlagSet(): Boolean {
        // Each truncated time yields its own key, so earlier flags stay stored but are no longer
        // read.
        val todayKey = flagKeyPrefix + truncateToHour(ServerTimeSync.getTimeSinceRefresh()).toString()
        return PreferencesProvider.get().getBoolean(todayKey, false)
    }
    fun setFlag() {
        val todayKey = flagKeyPrefix + truncateToHour(ServerTimeSync.getTimeSinceRefresh()).toString()
        PreferencesProvider.get().putBoolean(todayKey, true)
    }
}
