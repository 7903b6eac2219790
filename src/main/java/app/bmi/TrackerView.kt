package app.bmi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.events.EventTracker

/** The result page's tracking strip: [logEvent] names the page's event, [track] reports it. */
class TrackerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var event: String? = null
        private set

    fun logEvent(action: String) {
        event = action
    }

    fun track() {
        event?.let { EventTracker.logEvent(it) }
    }
}
