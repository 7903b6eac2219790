package app.config

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import app.utils.AppContextHolder

/**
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
}
