package game

import app.events.EventTracker
import app.utils.AppContextHolder

/** Records a stats event named by a string resource. */
object QuizStats {
    fun record(resId: Int) {
        val context = AppContextHolder.context ?: return
        EventTracker.logEvent(context.getString(resId))
    }

    /** The same record, under the tracker's name the wallet screens call. */
    object Tracker {
        fun track(resId: Int) = record(resId)
    }
}
