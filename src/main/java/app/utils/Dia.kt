package app.utils

/** The exit dialog's error log: a line at error level in the app's log (AnalyticsTracker2.Logger). */
object Dia {
    fun logError(message: String) = AnalyticsTracker2.Logger.error("", message, null)
}
