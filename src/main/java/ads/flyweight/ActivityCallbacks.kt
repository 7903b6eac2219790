/*
 * Base lifecycle hooks for activities. Every method does nothing, so a subclass overrides only the
 * events it needs.
 */
package ads.flyweight

import android.app.Activity

open class ActivityCallbacks {
    open fun onStarted(activity: Activity) { }

    open fun onCreated(activity: Activity) { }

    open fun onPaused(activity: Activity) { }

    open fun onDestroyed(activity: Activity) { }

    open fun onResumed(activity: Activity) { }

    open fun onStopped(activity: Activity) { }
}
