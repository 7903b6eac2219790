/*
 * Tracks the activity lifecycle for the whole app. It remembers the most recently started activity
 * and adds up the time each activity spends between start and stop into totalForegroundMillis. It
 * passes created, started, resumed, paused, stopped and destroyed events on to the optional
 * ActivityCallbacks. Saving instance state is ignored.
 */
package ads.flyweight

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker(val callback: ActivityCallbacks? = null) : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set
    /**
     * Keyed by activity instance. An entry exists only from that activity's start until its stop.
     */
    private val resumeTimeMillis = HashMap<Activity, Long>()
    var totalForegroundMillis: Long = 0
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        callback?.onCreated(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // A different activity may already have started, so the reference is cleared only when it
        // still points at this one.
        if (currentActivity === activity) currentActivity = null
        callback?.onDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        callback?.onPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        callback?.onResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        resumeTimeMillis[activity] = System.currentTimeMillis()
        currentActivity = activity
        callback?.onStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // If an activity stopped without a recorded start, the total stays unchanged.
        resumeTimeMillis.remove(activity)?.let { totalForegroundMillis += System.currentTimeMillis() - it }
        callback?.onStopped(activity)
    }
}
