package app.adid.api

/** The ad-id log under the name DeviceBuildChecker.java uses: an error line in the app's log. */
object Logger {
    @JvmStatic
    fun logError(message: String) = AnalyticsTracker2.Logger.error("", message, null)
}
