/*
 * Assembles a Common.CommonParams message from the app's package data, android.os.Build fields,
 * the channel, and values read from DeviceInfoHolder, BuildInfo and Holder. create() and the
 * commonParams property both delegate to getCommonParams(), so every access builds a new message
 * and nothing is cached. The data tracker's checkInit() and reportUsage() are called between the
 * reads in a fixed order.
 */
package app.api.client

import android.os.Build
import androidx.core.app.proto.Common
import app.analytics.AnalyticsHolder
import app.channel.ChannelManager
import app.config.BuildInfo
import app.config.DeviceInfoHolder
import app.subscriber.Holder
import app.utils.AppContextHolder
import java.util.Locale

object CommonParamsFactory {

    fun create(): Common.CommonParams = getCommonParams()

    val commonParams: Common.CommonParams @JvmName("commonParams") get() = getCommonParams()

    fun getCommonParams(): Common.CommonParams {
        return Common.CommonParams.newBuilder().apply {
            AnalyticsHolder.getDataTracker().checkInit()

            // pkgname falls back to the context's package name when DeviceInfoHolder returns null,
            // while fpkgname always holds the context's own package name.
            pkgname = DeviceInfoHolder.getPkgName() ?: AppContextHolder.getContext().packageName
            fpkgname = AppContextHolder.getContext().packageName
            apkchn = ChannelManager.getChannel()
            ovcode = android.os.Build.VERSION.SDK_INT
            // getPackageInfo throws NameNotFoundException if the package name is unknown, and that
            // exception is not caught here.
            avcode =
                AppContextHolder.getContext().packageManager.getPackageInfo(AppContextHolder.getContext().packageName, 0).versionCode
            // Lowercasing uses the device's default locale, so the result can differ by locale for
            // some letters.
            model = android.os.Build.MODEL.lowercase(Locale.getDefault())
            maker = android.os.Build.BRAND.lowercase(Locale.getDefault())

            AnalyticsHolder.getDataTracker().checkInit()
            ldid = DeviceInfoHolder.getLdid()
            AnalyticsHolder.getDataTracker().checkInit()
            // The timestamp is integer-divided by 1000, so 12345 becomes 12.
            litm = DeviceInfoHolder.getTimestamp() / 1000

            AnalyticsHolder.getDataTracker().reportUsage()
            hid = BuildInfo.getHid()
            AnalyticsHolder.getDataTracker().reportUsage()
            sid = Holder.getSid()
            AnalyticsHolder.getDataTracker().reportUsage()
            atm = Holder.getAtm()
            AnalyticsHolder.getDataTracker().reportUsage()
            atrb = Holder.getAtrb()

            // oaid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                AnalyticsHolder.getDataTracker().checkInit()
                // oaid is set only on API 28 and above and only when the getter returns non-null,
                // otherwise it stays at the builder's default. The getter is called twice, and the
                // elvis turns a null from the second call into "".
                if (DeviceInfoHolder.getOaid() != null) {
                    AnalyticsHolder.getDataTracker().checkInit()
                    oaid = DeviceInfoHolder.getOaid() ?: ""
                }
            }

            AnalyticsHolder.getDataTracker().checkInit()
            romn = DeviceInfoHolder.getRomName()
            AnalyticsHolder.getDataTracker().checkInit()
            romver = DeviceInfoHolder.getRomVersion()
            AnalyticsHolder.getDataTracker().checkInit()
            // A null mac or imei is stored as an empty string.
            mac = DeviceInfoHolder.getMacAddress() ?: ""
            AnalyticsHolder.getDataTracker().checkInit()
            anid = DeviceInfoHolder.getAnid()
            AnalyticsHolder.getDataTracker().checkInit()
            imei = DeviceInfoHolder.getImei() ?: ""
            AnalyticsHolder.getDataTracker().checkInit()
            ntv = DeviceInfoHolder.getNtv()
            AnalyticsHolder.getDataTracker().checkInit()
            cntv = DeviceInfoHolder.getCntv()
            AnalyticsHolder.getDataTracker().checkInit()
            cc = DeviceInfoHolder.getCc()
        }.build()
    }
}
