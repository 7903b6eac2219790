/*
 * Keeps the new user's chosen award day and claim flag in app preferences. The day is checked,
 * written only once together with an hour-truncated start time, and cached in memory;
 * daysSinceStart counts days from that start. The first access to the object loads the prebuilt
 * database.
 */
package app.novice

import app.dayrecord.dao.PrebuiltDatabaseSource
import app.prefs.AppPreferences
import app.util.StringDecoder as StringCipher
import app.utils.AppContextHolder
import app.utils.ToastType
import app.utils.ToastUtils
import app.utils.truncateToHour
import java.util.concurrent.TimeUnit

object NoviceAwardStore {
    val awardDayKey = StringCipher.decode("", "")
    val claimedKey = StringCipher.decode("", "")
    val startTimeKey = StringCipher.decode("", "")
    val awardDays: List<Int> by lazy {
        listOf(3, 7, 14)
    }

    fun hasAwardDay() = AppPreferences.instance.contains(awardDayKey)

    /**
     * The getter throws if no day was ever stored, so callers need hasAwardDay first. After the
     * first read, the value comes from cachedAwardDay.
     */
    var awardDay: Int
        get() {
            if (cachedAwardDay != null) return cachedAwardDay!!
            if (!hasAwardDay()) {
                throw RuntimeException(StringCipher.decode("", ""))
            }
            cachedAwardDay = AppPreferences.instance.getInt(awardDayKey, 3)
            return cachedAwardDay!!
        }
        set(value) {
            // Values other than 3, 7 and 14 are rejected before anything is stored.
            if (value !in awardDays) {
                throw RuntimeException(StringCipher.decode("", ""))
            }
            // Only the first chosen day is stored; later calls reload the saved one
            if (NoviceAwardStore.hasAwardDay()) {
                cachedAwardDay = AppPreferences.instance.getInt(
                    NoviceAwardStore.awardDayKey, 0
                )
            } else {
                cachedAwardDay = value
                AppPreferences.instance.putInt(NoviceAwardStore.awardDayKey, value)
                AppPreferences.instance.putLong(
                    NoviceAwardStore.startTimeKey,
                    System.currentTimeMillis().truncateToHour()
                )
            }
        }

    /**
     * Counting starts at 1: a start 48 hours ago gives 2 + 1 = 3. With no saved start, start
     * equals current and the result is 1.
     */
    val daysSinceStart: Int
        get() {
            val current = System.currentTimeMillis().truncateToHour()
            val start = AppPreferences.instance.getLong(startTimeKey, current)
            return ((current - start) / TimeUnit.DAYS.toMillis(1)).toInt() + 1
        }

    val isClaimed: Boolean
        get() = AppPreferences.instance.getBoolean(claimedKey, false)

    fun markClaimed() {
        AppPreferences.instance.putBoolean(claimedKey, true)
    }

    private var cachedAwardDay: Int? = null

    /** The award day's tasks stop short of their total: the user is told so. */
    fun onDayLimitReached() = ToastUtils.showText("", "", ToastType.NORMAL)

    init {
        // AppContextHolder.context must already be set before the object is first used, or the !!
        // throws.
        PrebuiltDatabaseSource.initDatabase(AppContextHolder.context!!)
    }
}
