package app.config

import android.annotation.SuppressLint
<<<<<<< HEAD
=======
import android.os.Build
>>>>>>> api
import android.provider.Settings
import app.utils.AppContextHolder

/**
<<<<<<< HEAD
 * Facts of the device the app runs on. The device id is the Android ID
 * (Settings.Secure.ANDROID_ID). IMEI, MAC address and OAID are not readable by an app on
 * current Android versions (no ad-id SDK answers here): the IMEI is empty, the others null.
 */
object DeviceInfoHolder {
    val isReady: Boolean get() = AppContextHolder.context != null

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
=======
 * The device values sent with every backend request (app.api.client.CommonParamsFactory, PureRequest);
 * only the members those use. Ids this host has no provider for (OAID, IMEI, MAC, a channel
 * package name) are null; the rest come from the system.
 */
object DeviceInfoHolder {
    @JvmStatic fun getPkgName(): String? = null

    @SuppressLint("HardwareIds")
    @JvmStatic fun getAnid(): String =
        Settings.Secure.getString(AppContextHolder.requireContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic fun getLdid(): String = getAnid()

    @JvmStatic fun getTimestamp(): Long = AppContextHolder.requireContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).firstInstallTime
    }

    @JvmStatic fun getOaid(): String? = null
    @JvmStatic fun getImei(): String? = null
    @JvmStatic fun getMacAddress(): String? = null
    @JvmStatic fun getRomName(): String = Build.MANUFACTURER ?: ""
    @JvmStatic fun getRomVersion(): String = Build.DISPLAY ?: ""
    @JvmStatic fun getNtv(): String = ""
    @JvmStatic fun getCntv(): String = ""
    @JvmStatic fun getCc(): String = ""
>>>>>>> api
}
