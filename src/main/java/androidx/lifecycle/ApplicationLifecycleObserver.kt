package androidx.lifecycle

/**
 * The app's process-lifecycle observer (added to ProcessLifecycleOwner by AppInitializer):
 * knows whether the app is in the background and whether this is the first (cold) start of the
 * process. Callers set [canChangeIcon] false before sending the user out of the app.
 */
class ApplicationLifecycleObserver private constructor() : DefaultLifecycleObserver {

    private var inBackground = false
    private var wentToBackground = false

    var canChangeIcon = true
        private set

    fun setCanChangeIcon(canChange: Boolean) {
        canChangeIcon = canChange
    }

    override fun onStart(owner: LifecycleOwner) {
        inBackground = false
    }

    override fun onStop(owner: LifecycleOwner) {
        inBackground = true
        wentToBackground = true
    }

    companion object {
        @JvmField
        val SINGLETON = ApplicationLifecycleObserver()

        @JvmStatic
        fun isInBackground(): Boolean = SINGLETON.inBackground

        /** True until the app has gone to the background once in this process. */
        @JvmStatic
        fun isColdLaunch(): Boolean = !SINGLETON.wentToBackground
    }
}
