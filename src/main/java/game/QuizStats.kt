package game

import app.events.EventTracker
import app.utils.AppContextHolder

/** Records a stats event named by a string resource. */
object QuizStats {
    fun record(resId: Int) {
        val context = AppContextHolder.context ?: return
        EventTracker.logEvent(context.getString(resId))
    }
}
