package app.log

import app.events.EventTracker

/** Player events, reported through EventTracker. */
object AnalyticsLogger {
    fun event(action: String) = EventTracker.logEvent(action)
}
