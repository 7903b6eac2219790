package analytics

import app.events.EventTracker

/** The event tracker under the short name the ad dialogs use; forwards to app.events. */
object Tracker {
    fun track(resId: Int) = Analytics.trackEvent(resId)
    fun trackClick(action: String) = EventTracker.trackClick(action)
    fun trackLoad(action: String) = EventTracker.trackLoad(action)
    fun trackShow(action: String) = EventTracker.trackShow(action)
    fun trackAdClosed(action: String) = EventTracker.trackAdClose(action)
    fun trackReady(action: String) = EventTracker.trackReady(action)
    fun trackComplete(action: String) = EventTracker.trackComplete(action)
}
