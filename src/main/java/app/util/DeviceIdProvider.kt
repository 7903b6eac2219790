/*
 * Supplies the Android ID, MAC address and OAID to DeviceIdSource. Each getter first ensures
 * AdManager is initialized, and returns an empty string when the value is missing.
 */
package app.util

/**
 * 提供设备信息（Android ID、MAC 和 OAID）。
 */
class DeviceIdProvider : DeviceIdSource.DeviceIdInfo {
    override fun getAndroidId(): String {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.getAndroidId() ?: ""
    }

    override fun getMacAddress(): String {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.getMacAddress() ?: ""
    }

    override fun getOAID(): String {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.getOaid() ?: ""
    }
}
