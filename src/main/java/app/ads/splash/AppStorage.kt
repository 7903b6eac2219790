/*
 * AppStorage.get() and PrefsHolder.get() both return PreferencesProvider.get(), the app's
 * MmkvPreferences.
 */
package app.ads.splash

import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider

// Another name of the store.
object AppStorage {
    fun get(): MmkvPreferences = PreferencesProvider.get()

    object PrefsHolder {
        fun get(): MmkvPreferences = PreferencesProvider.get()
    }
}
