package app.adid.api

import AnalyticsTracker2.Logger

/** The ad-id sources' log: lines and caught errors go to the app's log. */
object AdLogger {
    @JvmStatic
    fun log(message: String) = Logger.log(message)

    @JvmStatic
    fun log(t: Throwable) = Logger.dispatch(android.util.Log.ERROR, null, t.toString(), t)
}
