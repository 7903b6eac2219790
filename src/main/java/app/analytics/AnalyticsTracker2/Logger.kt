package app.analytics.AnalyticsTracker2

/** The app's log (AnalyticsTracker2.Logger) under this package's name. */
typealias Logger = AnalyticsTracker2.Logger
