package app.response

/** Server time under the other names callers reach it by; all read [app.response.ServerTimeSync]. */
object LifecycleHelper {
    @JvmStatic
    fun getTimeSinceRefresh(): Long = app.response.ServerTimeSync.getTimeSinceRefresh()

    @JvmStatic
    val timeSinceRefresh: Long
        @JvmName("timeSinceRefresh") get() = getTimeSinceRefresh()

    object ServerTimeSync {
        @JvmStatic
        val timeSinceRefresh: Long
            get() = app.response.ServerTimeSync.getTimeSinceRefresh()

        @JvmStatic
        fun refreshIfStale(ignoreInterval: Boolean = false) = app.response.ServerTimeSync.refreshIfStale(ignoreInterval)
    }
}
