package app.config

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import app.prefs.PreferencesProvider
import app.utils.AppContextHolder
import app.splash.StartupGate

/**
 * Facts of the device the app runs on. The device id is the Android ID
 * (Settings.Secure.ANDROID_ID). IMEI, MAC address and OAID are not readable by an app on
 * current Android versions (no ad-id SDK answers here): the IMEI is empty, the others null.
 */
object DeviceInfoHolder {
    /** Whether the user has consented to the privacy policy: the flag the splash screen records (StartupGate.markShown). */
    val isReady: Boolean
        get() = AppContextHolder.context != null && PreferencesProvider.get().getBoolean(StartupGate.flagKey, false)

    @JvmName("readyNow") fun isReady(): Boolean = isReady

    fun isDebugBuild(): Boolean = BuildInfo.isDebugBuild()

    fun getPkgName(): String? = AppContextHolder.context?.packageName

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String? {
        val context = AppContextHolder.context ?: return null
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getDeviceId(): String = getAndroidId() ?: ""

    fun getImei(): String = ""

    fun getMacAddress(): String? = null

    fun getOaid(): String? = null

    /** The values the backend's common params send (CommonParamsFactory, PureRequest). */
    fun getAnid(): String = getAndroidId() ?: ""

    fun getLdid(): String = getAnid()

    fun getTimestamp(): Long = AppContextHolder.requireContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).firstInstallTime
    }

    fun getRomName(): String = Build.MANUFACTURER ?: ""

    fun getRomVersion(): String = Build.DISPLAY ?: ""

    fun getNtv(): String = ""

    fun getCntv(): String = ""

    fun getCc(): String = ""

    /** Whether the ad layer is up (its config was set at init): ad loads wait for it. */
    @JvmStatic
    fun isSupported(): Boolean = ad.cluster.config.AppContextHolder.config.isEnabled()
}
