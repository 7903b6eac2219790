package app.config

import android.content.pm.PackageInfo
import android.os.Build
import app.channel.ChannelManager
import app.utils.AppContextHolder

/**
 * Facts of this build of the app. A release build: not debug. The version and the build time
 * come from the installed package (the build time is the package's last update time).
 */
object BuildInfo {
    private const val DEBUG = false

    private fun packageInfo(): PackageInfo? {
        val context = AppContextHolder.context ?: return null
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
    }

    /** The build's stored value: its channel. */
    fun value(): String? = ChannelManager.getChannel()

    fun isDebugBuild(): Boolean = DEBUG

    /** A build with ads, out of test mode, with no restriction; a channel build has its channel in the package. */
    fun isAdsEnabled(): Boolean = true

    fun isTestMode(): Boolean = DEBUG

    fun isRestricted(): Boolean = false

    fun isChannelBuild(): Boolean = !value().isNullOrEmpty()

    fun isLiteBuild(): Boolean = false

    fun isDebug(): Boolean = DEBUG

    fun getVersionCode(): Int {
        val info = packageInfo() ?: return 0
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }

    fun getBuildTime(): Long = packageInfo()?.lastUpdateTime ?: 0L

    fun getBuildTimestamp(): Long = getBuildTime()

    /** No hid on this host (CommonParamsFactory sends it). */
    fun getHid(): String = ""
}
