package game

import app.events.EventTracker
import app.utils.AppContextHolder

/** Records a stats event named by a string resource. */
object QuizStats {
    fun record(resId: Int) {
        val context = AppContextHolder.context ?: return
        EventTracker.logEvent(context.getString(resId))
    }

    // The other forms callers use: a raw resource is a voice cue and is played.
    @get:JvmName("getTrackerObject") val Tracker: QuizStats get() = this
    val tracker: QuizStats get() = this
    fun report(resId: Int) = track(resId)
    fun track(resId: Int) {
        val context = AppContextHolder.context ?: return
        if (context.resources.getResourceTypeName(resId) == "raw") cues.showRewardAd(resId, 0) else record(resId)
    }
    private val cues by lazy { admanager.AdManager() }
}
