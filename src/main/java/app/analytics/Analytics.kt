package app.analytics

/** app.events.Analytics under this package's name. */
typealias Analytics = app.events.Analytics
