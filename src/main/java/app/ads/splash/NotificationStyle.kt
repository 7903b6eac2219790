package app.ads.splash

import app.preferences.AppPreferences.PreferencesProvider
import app.util.StringDecoder

/** The configured look of the reminder notification: style 1, 2 or 3 (1 unless set). */
object NotificationStyle {
    fun getStyle(): Int = PreferencesProvider.get().getInt(StringDecoder.decode("", ""), 1)
}
