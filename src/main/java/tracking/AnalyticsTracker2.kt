package tracking

import AnalyticsTracker2.Logger

/** The app's log (AnalyticsTracker2.Logger) under this package's name. */
typealias AnalyticsTracker2 = Logger
