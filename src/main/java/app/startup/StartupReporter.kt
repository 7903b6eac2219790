package app.startup

import app.events.EventTracker
import app.util.StringDecoder

/** Reports the first start after the user accepted the privacy policy. */
object StartupReporter {
    fun report() {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
    }
}
