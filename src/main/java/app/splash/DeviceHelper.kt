/*
 * Identifies the device vendor and relaunches the app. getVendorKey turns Build.MANUFACTURER into
 * a decoded vendor key, isReferrerVendor checks a referrer URI's host against that key, and
 * launchWithReference starts an intent whose action is the package name plus a decoded suffix.
 */
package app.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.util.StringDecoder

object DeviceHelper {

    // Maps the device manufacturer to its vendor key, or null for other manufacturers.
    fun getVendorKey(): String? {
        val key = Build.MANUFACTURER.lowercase()
        when (key) {
            StringDecoder.decode("", "") -> {
                return StringDecoder.decode("", "")
            }

            StringDecoder.decode("", "") -> {
                return StringDecoder.decode("", "")
            }

            StringDecoder.decode("", "") -> {
                return StringDecoder.decode("", "")
            }

            StringDecoder.decode("", "") -> {
                return StringDecoder.decode("", "")
            }
        }

        return null
    }

    fun isReferrerVendor(referrer: Uri?): Boolean {
        // The explicit null check on host matters: when getVendorKey returns null, a hostless or
        // null referrer would otherwise compare null == null and count as a vendor match.
        return referrer?.host != null && referrer?.host == getVendorKey()
    }

    fun launchWithReference(context: Context, startReference: String?) {
        val launcherIntent = Intent(context.packageName + StringDecoder.decode("", ""))
        launcherIntent.addCategory(StringDecoder.decode("", ""))
        // The reference extra is added only when startReference is non-null.
        startReference?.let {
            launcherIntent.putExtra(StringDecoder.decode("", ""), it)
        }
        // Required because the context may not be an Activity, and Android refuses startActivity
        // from a non-Activity context without FLAG_ACTIVITY_NEW_TASK.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launcherIntent)
    }

}
