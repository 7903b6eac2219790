package app.storage

// Other names of the store (app.prefs.PreferencesProvider).
typealias PrefsStore = app.prefs.PreferencesProvider

typealias PreferencesProvider = app.prefs.PreferencesProvider

typealias KvStore = app.prefs.PreferencesProvider
