/*
 * Exposes the shared server-time sync object under a static, Java-callable name.
 */
package clock

/** Server time: ServerTime.instance.timeSinceRefresh. */
object ServerTime {
    @JvmStatic
    val instance: app.response.LifecycleHelper.ServerTimeSync
        get() = app.response.LifecycleHelper.ServerTimeSync
}
