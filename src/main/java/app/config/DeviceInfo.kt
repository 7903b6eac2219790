package app.config

/** The app's build and device facts under one name: forwards to [BuildInfo] and [DeviceInfoHolder]. */
object DeviceInfo {
    @JvmField
    val BuildInfo = app.config.BuildInfo

    @JvmField
    val DeviceInfoHolder = app.config.DeviceInfoHolder

    fun isDebugBuild(): Boolean = app.config.BuildInfo.isDebugBuild()

    fun isAdsDisabled(): Boolean = !app.config.BuildInfo.isAdsEnabled()

    fun getInstance(): DeviceInfo = this

    /** The tab model's call before it reads the build: the analytics SDK's refresh. */
    fun refresh() = AnalyticsHolder.AdManager.getInstance().refresh()

    /** Whether the ad layer is up: [app.config.DeviceInfoHolder.isSupported]. */
    @JvmStatic
    fun isEnabled(): Boolean = app.config.DeviceInfoHolder.isSupported()
}
