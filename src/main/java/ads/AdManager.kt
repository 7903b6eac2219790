package ads

/** The analytics/ad-report SDK's manager under the name the splash, reward and wallet code import. */
typealias AdManager = AnalyticsHolder.AdManager
