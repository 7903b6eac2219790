/*
 * Gives other names to the MmkvPreferences store of app.prefs.PreferencesProvider. Both default
 * and the nested get() return the store from its get().
 */
package app.preferences

import app.prefs.MmkvPreferences

// Other names of the store (app.prefs.PreferencesProvider).
typealias PreferencesProvider = app.prefs.PreferencesProvider

object AppPreferences {
    val default: MmkvPreferences
        get() = app.prefs.PreferencesProvider.get()

    object PreferencesProvider {
        fun get(): MmkvPreferences = app.prefs.PreferencesProvider.get()
    }
}
