package app.utils

/** The app's log (AnalyticsTracker2.Logger) as app/utils/FileUtils.kt names it. */
object Logger {
    val ReportLogger: AnalyticsTracker2.Logger get() = AnalyticsTracker2.Logger
}
