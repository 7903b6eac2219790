/*
 * Gives package prefs three names for app.prefs.PreferencesProvider, and a getInstance that
 * returns its MmkvPreferences.
 */
package prefs

import app.prefs.MmkvPreferences

// Other names of the store (app.prefs.PreferencesProvider).
typealias Preferences = app.prefs.PreferencesProvider

typealias PreferencesProvider = app.prefs.PreferencesProvider

typealias AppPreferences = app.prefs.PreferencesProvider

fun getInstance(): MmkvPreferences = app.prefs.PreferencesProvider.get()
