package app.util

import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider

// Another name of the store.
object AppPreferences {
    fun preferencesProvider(): MmkvPreferences = PreferencesProvider.get()
}
