package app.logging

/** The app's log (AnalyticsTracker2.Logger) under the names this package's callers import. */
typealias Logger = AnalyticsTracker2.Logger
typealias ReportLogger = AnalyticsTracker2.Logger
