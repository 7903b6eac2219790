package preferences

// Another name of the store.
typealias PreferencesProvider = app.prefs.PreferencesProvider
