package app.ads

/** The analytics/ad-report SDK's manager under the name the splash screen's hand-on imports. */
typealias AdManager = AnalyticsHolder.AdManager
