package app.utils

/** The app's log (AnalyticsTracker2.Logger) as app/utils/RomDetector.java names it. */
object LogHub {
    object Logger {
        @JvmStatic
        fun log(message: String) = AnalyticsTracker2.Logger.log(message)
    }
}
