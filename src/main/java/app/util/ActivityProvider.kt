package app.util

import android.app.Activity

class ActivityProvider : AppContextHolder.ActivityGetter {
    override fun getCurrentActivity(): Activity? {
        return AppHost.AppLifecycleTracker.getInstanceLazy().currentActivity
    }
}
