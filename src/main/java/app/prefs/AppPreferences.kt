package app.prefs

// Other names of the store: forwards to PreferencesProvider.
object AppPreferences {
    val instance: MmkvPreferences
        get() = app.prefs.PreferencesProvider.get()

    object PreferencesProvider {
        fun get(): MmkvPreferences = app.prefs.PreferencesProvider.get()

        fun getInstance(): MmkvPreferences = get()
    }
}

fun appPreferences(): MmkvPreferences = PreferencesProvider.get()
