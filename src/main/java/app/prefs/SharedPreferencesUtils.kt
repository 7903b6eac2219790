package app.prefs

// Another name of the store.
typealias SharedPreferencesUtils = PreferencesProvider
