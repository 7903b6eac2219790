package analytics

import AnalyticsTracker2.Logger as AppLog

/** The app's log (AnalyticsTracker2.Logger) under the names this package's callers use. */
typealias AnalyticsTracker2 = AppLog

object Logger {
    val ReportLogger: AppLog get() = AppLog
}

object AnalyticsTracker {
    val Logger: AppLog get() = AppLog
}
