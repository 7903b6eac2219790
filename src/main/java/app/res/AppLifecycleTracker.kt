/*
 * Tracks activity lifecycle callbacks to keep the set of live activities, the activity most
 * recently created or resumed, and two counts: all started activities, and started BaseActivity
 * instances not in full-screen mode. When a stop brings the started count to zero in the process
 * named after the package, it sends a package-scoped broadcast, then three seconds later may show
 * a vibrating notification. The broadcastEnabled flag lets a caller suppress one such broadcast.
 * Callers reach one shared instance through the companion.
 */
package app.res

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.splash.NotificationHelper
import app.ads.splash.NoviceTaskManager
import app.logging.ReportLogger
import app.flags.FeatureFlags
import app.util.StringDecoder
import app.utils.AppContextHolder
import app.utils.AppUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Filled on create and emptied on destroy; as a set, repeated adds of one activity keep a
     * single entry.
     */
    val activities: MutableSet<Activity> = HashSet()
    var currentActivity: Activity? = null
        private set
    /**
     * Goes up on each start and down on each stop, never below zero; zero means no activity is
     * started.
     */
    private var startedCount = 0
    var visibleCount = 0
        private set

    companion object {
        /**
         * Synchronized lazy creation, so every companion accessor returns the same object on any
         * thread.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppLifecycleTracker() }
        val instance: AppLifecycleTracker
            get() = lazyInstance.value
        // the other names callers use for the same instance
        val instanceLazy: AppLifecycleTracker
            get() = lazyInstance.value
        @JvmName("instanceOf") fun getInstance(): AppLifecycleTracker = instance
        @JvmName("lazyInstanceOf") fun getInstanceLazy(): AppLifecycleTracker = instance
        /**
         * When false, the next last-activity stop sends no broadcast and sets this back to true.
         */
        var broadcastEnabled = true

    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ReportLogger.getLogger(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + activity)
        currentActivity = activity
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        ReportLogger.getLogger(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + activity)
        startedCount += 1
        if (activity is BaseActivity && !activity.isFullScreenMode()) {
            visibleCount += 1
        }
    }

    override fun onActivityResumed(activity: Activity) {
        ReportLogger.getLogger(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + activity)
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        ReportLogger.getLogger(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + activity)

    }

    override fun onActivityStopped(activity: Activity) {
        ReportLogger.getLogger(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + activity)
        // The guard stops the count from going negative on a stop with no matching start.
        if (startedCount > 0) {
            startedCount -= 1
            if (activity is BaseActivity && !activity.isFullScreenMode()) {
                if (visibleCount > 0) {
                    visibleCount -= 1
                }
            }
        }


        // A full-screen BaseActivity returns here, so its stop never triggers the broadcast even
        // when the count reaches zero.
        val skipBroadcast = (activity is BaseActivity && activity.isFullScreenMode())
        if (skipBroadcast) return

        val lastActivityStopped = (startedCount == 0)
        if (lastActivityStopped) {
            // Only the main process, whose name equals the package name, broadcasts.
            if (AppUtils.getProcessName() != activity.packageName) return

            if (broadcastEnabled) {
                val intent = Intent(activity.packageName + StringDecoder.decode("", ""))
                activity.sendBroadcast(intent)

                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch {
                    // After 3000 ms the app may have come back to the foreground, which the
                    // background check below detects.
                    delay(3000)
                    if (FeatureFlags.enabled.not()) {
                        val isInBackground = ApplicationLifecycleObserver.isInBackground()
                        if (isInBackground) {
                            val notRunning = NoviceTaskManager.running.not()
                            // Notifies only when NoviceTaskManager.running is true.
                            if (notRunning.not()) {
                                NotificationHelper.notifyWithVibration(AppContextHolder.context!!)
                            }
                        }
                    }

                }

            } else {
                // broadcasting was switched off for this stop only; switch it back on
                broadcastEnabled = true
            }

        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        ReportLogger.getLogger(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + activity)
        activities.remove(activity)
    }

}
