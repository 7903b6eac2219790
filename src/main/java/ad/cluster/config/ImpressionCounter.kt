/*
 * Keeps daily counts in PreferencesProvider: a total, one per platform, one per platform and slot
 * key, and one per slot index. Every key embeds AppGlobals' start of day for the current time, so
 * on a new day the keys change and each count reads 0. Each increment reads the count through its
 * getter and writes that value plus one. The read and the write are separate calls with no
 * locking.
 */
package ad.cluster.config

import AppPreferences.PreferencesProvider
import app.util.StringDecoder

// Daily counters kept in preferences, keyed by the start of the current day.
class ImpressionCounter {

    /**
     * The key is the day start as a string followed by totalKeySuffix; a key that is not stored
     * reads as 0.
     */
    fun getTodayTotal() =
        PreferencesProvider.instance().getInt(
            AppGlobals.instance.startOfDay(System.currentTimeMillis()).toString() + totalKeySuffix,
            0
        )

    /**
     * platformKeyFormat is filled with the platform, then the day start, so its placeholders must
     * take those two values in that order.
     */
    fun getPlatformCount(platform: Int) =
        PreferencesProvider.instance().getInt(
            String.format(
                platformKeyFormat,
                platform,
                AppGlobals.instance.startOfDay(System.currentTimeMillis())
            ),
            0
        )

    fun getSlotCount(platform: Int, slotKey: String): Int {
        val prefs = PreferencesProvider.instance()
        // The argument order here is platform, day start, then slot key, and incrementSlotCount
        // must pass the same order to reach the same key.
        val key = String.format(
            slotKeyFormat,
            platform,
            AppGlobals.instance.startOfDay(System.currentTimeMillis()),
            slotKey
        )
        return prefs.getInt(key, 0)
    }

    /**
     * This key has no platform in it, so one count per slot index is shared by all platforms; the
     * key is the day start plus slotKeySuffix plus the index.
     */
    fun getGlobalSlotCount(slotIndex: Int): Int {
        val key = slotKeySuffix + slotIndex
        return PreferencesProvider.instance().getInt(
            AppGlobals.instance.startOfDay(System.currentTimeMillis()).toString() + key,
            0
        )
    }

    fun incrementTodayTotal() {
        // With nothing stored for today the getter gives 0, so the first increment stores 1.
        val next = getTodayTotal() + 1
        PreferencesProvider.instance().putInt(
            AppGlobals.instance.startOfDay(System.currentTimeMillis()).toString() + totalKeySuffix,
            next
        )
    }

    fun incrementPlatformCount(platform: Int) {
        val next = getPlatformCount(platform) + 1
        val key = String.format(
            platformKeyFormat,
            platform,
            AppGlobals.instance.startOfDay(System.currentTimeMillis())
        )
        PreferencesProvider.instance().putInt(key, next)
    }

    fun incrementSlotCount(platform: Int, slotKey: String) {
        val next = getSlotCount(platform, slotKey) + 1
        val key = String.format(
            slotKeyFormat,
            platform,
            AppGlobals.instance.startOfDay(System.currentTimeMillis()),
            slotKey
        )
        PreferencesProvider.instance().putInt(key, next)
    }

    fun incrementGlobalSlotCount(slotIndex: Int) {
        val next = getGlobalSlotCount(slotIndex) + 1
        // Builds the same key as getGlobalSlotCount but inline, so the two must be changed
        // together.
        val key = AppGlobals.instance.startOfDay(System.currentTimeMillis()).toString() +
                  slotKeySuffix + slotIndex
        PreferencesProvider.instance().putInt(key, next)
    }

    companion object {
        /**
         * The key parts are decoded once, when the companion is initialized, and reused by every
         * getter and increment.
         */
        @JvmField
        val totalKeySuffix: String = StringDecoder.decode("", "")
        @JvmField
        val slotKeySuffix: String = StringDecoder.decode("", "")
        @JvmField
        val slotKeyFormat: String = StringDecoder.decode("", "")
        @JvmField
        val platformKeyFormat: String = StringDecoder.decode("", "")

        /**
         * Shared instance; the class holds no state of its own, so all counts live in preferences.
         */
        @JvmField
        val instance = ImpressionCounter()
    }
}
