package app.reward2

/** app.events.EventTracker under the name this package's screens use. */
typealias AnalyticsTracker = app.events.EventTracker
