package app.analytics

import AnalyticsHolder.AdManager as SdkAdManager

/** The analytics SDK's manager (AnalyticsHolder.AdManager) under the names this package's callers use. */
object AnalyticsHolder {
    val AdManager: SdkAdManager.Companion get() = SdkAdManager

    fun getInstance(): SdkAdManager = SdkAdManager.getInstance()

    fun getDataTracker(): SdkAdManager = SdkAdManager.getInstance()
}
