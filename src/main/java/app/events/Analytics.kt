/*
 * Forwards the screens' and dialogs' event calls to EventTracker, several names to one call:
 * trackEvent, event and eventResult all reach trackEvent, and logError and reportError both reach
 * trackError. The only state is the application set by init, which only the resource-id form of
 * trackEvent reads.
 */
package app.events

import android.app.Application

/** The screens' and dialogs' event calls, forwarded to EventTracker. */
object Analytics {
    private var application: Application? = null

    val instance: Analytics get() = this
    /**
     * Inside this object, EventTracker means this property, which returns the
     * app.events.EventTracker object that every call below goes to.
     */
    val EventTracker: app.events.EventTracker get() = app.events.EventTracker

    /** Keeps the application, which names the events given by string resource. */
    fun init(application: Application) {
        this.application = application
    }

    fun trackView(action: String) = EventTracker.trackPageEnter(action)
    fun trackPause(action: String) = EventTracker.trackPause(action)
    fun trackResume(action: String) = EventTracker.trackResume(action)
    fun trackStart(action: String) = EventTracker.trackStart(action)
    fun trackStop(action: String) = EventTracker.trackStop(action)
    fun trackClick(action: String, params: Map<String, Any?>? = null) = EventTracker.trackClick(action, params)
    fun trackImpression(action: String) = EventTracker.trackImpression(action)
    fun trackReward(action: String) = EventTracker.trackReward(action)
    fun trackAdReady(action: String) = EventTracker.trackAdReady(action)
    fun trackAdEvent(action: String) = EventTracker.trackAdEvent(action)
    fun trackAdShown(action: String) = EventTracker.trackAdShown(action)
    fun trackEvent(action: String) = EventTracker.trackEvent(action)
    /**
     * Before init the id is sent as its digits, so an id of 42 is tracked as "42"; after init it
     * is the text of that string resource.
     */
    fun trackEvent(resId: Int) = trackEvent(application?.getString(resId) ?: resId.toString())
    fun logEvent(action: String, params: Map<String, Any?>? = null) = EventTracker.trackEvent(action, params)
    /**
     * Unlike logEvent above, which reaches EventTracker.trackEvent with params, this goes to
     * EventTracker.logEvent.
     */
    fun logMessage(action: String) = EventTracker.logEvent(action)
    fun event(action: String) = EventTracker.trackEvent(action)
    fun eventResult(action: String) = EventTracker.trackEvent(action)
    fun logError(message: String) = EventTracker.trackError(message)
    fun reportError(message: String) = EventTracker.trackError(message)
}
