/*
 * Answers the cluster config's activity lookups with whatever activity the shared lifecycle
 * tracker currently holds, which may be null.
 */
package app.util

import android.app.Activity

class ActivityProvider : ad.cluster.config.ActivityGetter {
    override fun getCurrentActivity(): Activity? {
        return AppHost.AppLifecycleTracker.getInstanceLazy().currentActivity
    }
}
