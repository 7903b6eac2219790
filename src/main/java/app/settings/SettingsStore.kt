/*
 * Stores three on/off settings as booleans in the preferences provider, each under its own key.
 * Every getter falls back to true when its key has never been written, so each setting reads as
 * enabled until set.
 */
package app.settings

import AppPreferences.PreferencesProvider
import app.util.Strings

object SettingsStore {
    /**
     * Shared by the setter and getter below, so both must use the same key.
     */
    val notificationKey = Strings.decode("", "")
    fun setNotification(notificationSwitch: Boolean) {
        PreferencesProvider.get().putBoolean(notificationKey, notificationSwitch)
    }

    fun getNotification(): Boolean {
        return PreferencesProvider.get().getBoolean(notificationKey, true)
    }

    val bulletScreensKey = Strings.decode("", "")
    fun setBulletScreens(bulletScreensSwitch: Boolean) {
        PreferencesProvider.get().putBoolean(bulletScreensKey, bulletScreensSwitch)
    }

    fun getBulletScreens(): Boolean {
        return PreferencesProvider.get().getBoolean(bulletScreensKey, true)
    }

    val vibrateKey = Strings.decode("", "")
    fun setVibrate(vibrateSwitch: Boolean) {
        PreferencesProvider.get().putBoolean(vibrateKey, vibrateSwitch)
    }

    fun getVibrate(): Boolean {
        return PreferencesProvider.get().getBoolean(vibrateKey, true)
    }
}
