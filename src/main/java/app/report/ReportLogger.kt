package app.report

/** The app's log (AnalyticsTracker2.Logger) under this package's name. */
typealias ReportLogger = AnalyticsTracker2.Logger
