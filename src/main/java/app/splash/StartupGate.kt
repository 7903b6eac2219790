/*
 * Stores a shown flag under flagKey, and on every canStart call starts AdManager before answering
 * whether DeviceInfoHolder reports readiness.
 */
package app.splash

import ads.AdManager
import app.util.StringDecoder
import app.config.DeviceInfoHolder
import preferences.PreferencesProvider

object StartupGate {

    @JvmField
    val flagKey = StringDecoder.decode("", "")

    fun markShown() {
        PreferencesProvider.instance().put(flagKey, true)
    }

    fun canStart(): Boolean {
        AdManager.instance().start()
        return DeviceInfoHolder.isReady
    }
}
