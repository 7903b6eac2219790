/*
 * Reads one string entry from the application's manifest meta-data and returns an empty string
 * whenever it cannot.
 */
package app.resolver

import android.content.Context
import android.content.pm.PackageManager
import app.util.StringDecoder

/** Reads the channel name that the manifest's application meta-data carries. */
object ChannelNameResolver {
    fun getChannel(context: Context?): String {
        // A null context returns before the package manager is touched.
        context ?: return ""
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing meta-data bundle or a missing key also yields an empty string.
            info.metaData?.getString(StringDecoder.decode("", "")) ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
