/*
 * Serves device and build details to the cluster config as its privacy config. Most getters first
 * call ensureInit or ensureStarted on AdManager, then read DeviceInfo and turn nulls into empty
 * strings.
 */
package app.util

import app.assets.readEncryptedAsset
import app.legal.UserManager
import app.utils.AppContextHolder2

class DeviceInfoProvider : AppContextHolder.DeviceInfoBase() {
    override fun getImei(): String {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.getImei()
    }

    override fun getOaid(): String {
        // Unlike the other getters, this reads an encrypted asset and decodes it as UTF-8 instead
        // of asking DeviceInfo. It throws if no context was stored.
        return AppContextHolder2.context!!.readEncryptedAsset(decode("", "")).toString(
            Charsets.UTF_8)
    }

    override fun getAndroidId(): String {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.getAndroidId()?:""
    }

    override fun getMacAddress(): String {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.getMacAddress()?:""
    }

    override fun getImsi(): String {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.getOaid()?:""
    }

    override fun getLocationMode(): Int {
        AnalyticsHolder.AdManager.getInstance().ensureStarted()
        return DeviceInfo.BuildInfo.getVersionCode()
    }
    override fun isDebugBuild(): Boolean {
        AnalyticsHolder.AdManager.getInstance().ensureInit()
        return DeviceInfo.DeviceInfoHolder.isDebugBuild()
    }
    override fun getSerialNumber(): String {
       // Returns the default_extra string resource without touching AdManager.
       return AppHost.StringLoader.loadString(R.string.default_extra)
    }
    override fun getAppListMode(): Int {
        // Read from UserManager on every call rather than cached, so it always reflects the
        // current ecpmLevel.
        return UserManager.ecpmLevel
    }
    override fun getBuildTimeText(): String {
        AnalyticsHolder.AdManager.getInstance().ensureStarted()
        // The same build time InitCallback compares against, returned as decimal text.
        return DeviceInfo.BuildInfo.getBuildTime().toString()
    }
}
