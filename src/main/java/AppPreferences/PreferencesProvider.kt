package AppPreferences

import app.prefs.MmkvPreferences

// Another name of the store (app.prefs.PreferencesProvider), also called from Java.
object PreferencesProvider {
    fun get(): MmkvPreferences = app.prefs.PreferencesProvider.get()

    @JvmStatic
    fun getInstance(): MmkvPreferences = get()

    fun instance(): MmkvPreferences = get()

    fun preferences(): MmkvPreferences = get()
}
