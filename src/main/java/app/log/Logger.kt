package app.log

/** The app's log (AnalyticsTracker2.Logger) under this package's names. */
typealias Logger = AnalyticsTracker2.Logger
typealias LogUtils = AnalyticsTracker2.Logger

/** Logs this text to the app's log. */
fun String.log() = Logger.log(this)
