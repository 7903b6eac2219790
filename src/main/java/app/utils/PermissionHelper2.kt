/*
 * Wraps runtime permission checks, rationale queries and a storage permission request, and keeps
 * request bookkeeping in the PreferencesProvider store. Boolean flags record that a request was
 * made, and per-permission timestamps from ServerTimeSync record when. recordRequest and
 * wasRequestedRecently build the same key from REQUEST_TIME_KEY_FORMAT, so one reads what the
 * other writes.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.preferences.PreferencesProvider
import app.response.ServerTimeSync
import app.util.Strings

object PermissionHelper2 {

    @JvmField
    val STORAGE_REQUESTED_KEY = Strings.decode("", "")
    @JvmField
    val MEDIA_REQUESTED_KEY = Strings.decode("", "")
    @JvmField
    val REQUEST_TIME_KEY_FORMAT = Strings.decode("", "")

    /**
     * Passed to requestPermissions so the activity's permission result callback can match its own
     * request.
     */
    const val REQUEST_CODE = 17
    /**
     * 86,400,000 ms, held as Int and widened when compared with the Long time difference.
     */
    const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000

    @JvmField
    val STORAGE_PERMISSION = Strings.decode("", "")
    @JvmField
    val MEDIA_PERMISSION = Strings.decode("", "")

    fun hasStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, STORAGE_PERMISSION) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun isStorageRequested(): Boolean {
        return PreferencesProvider.get().getBoolean(STORAGE_REQUESTED_KEY, false)
    }

    fun isMediaRequested(): Boolean {
        return PreferencesProvider.get().getBoolean(MEDIA_REQUESTED_KEY, false)
    }

    fun shouldShowStorageRationale(activity: Activity): Boolean {
        return shouldShowRequestRationale(activity, STORAGE_PERMISSION)
    }

    fun shouldShowMediaRationale(activity: Activity): Boolean {
        return shouldShowRequestRationale(activity, MEDIA_PERMISSION)
    }

    fun shouldShowRequestRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    // True once at least a day has passed since the last recorded request for the permission.
    fun wasRequestedRecently(permission: String): Boolean {
        val currentTime = ServerTimeSync.getTimeSinceRefresh()
        // Substituting the permission into the format gives one timestamp key per permission.
        val key = String.format(REQUEST_TIME_KEY_FORMAT, permission)
        val lastRequestTime = PreferencesProvider.get().getLong(key, 0L)
        // With no stored time the default 0 is used: a current time of 90,000,000 gives 90,000,000
        // ≥ 86,400,000, so true; a stored time of 50,000,000 leaves 40,000,000, so false.
        return (currentTime - lastRequestTime) >= ONE_DAY_MILLIS
    }

    fun recordRequest(permission: String) {
        val currentTime = ServerTimeSync.getTimeSinceRefresh()
        val key = String.format(REQUEST_TIME_KEY_FORMAT, permission)
        PreferencesProvider.get().putLong(key, currentTime)
    }

    fun hasMediaPermission(context: Context): Boolean {
        // From Android 11 (R) on this returns true with no check; only older versions query
        // MEDIA_PERMISSION.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            true
        } else {
            ContextCompat.checkSelfPermission(context, MEDIA_PERMISSION) ==
                PackageManager.PERMISSION_GRANTED
        }
    }

    fun hasAllFilesAccess(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later this reports the platform's all-files access state and
            // ignores context; earlier versions check MEDIA_PERMISSION instead.
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(context, MEDIA_PERMISSION) ==
                PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestStoragePermission(activity: Activity) {
        // The outcome arrives later through the activity's result callback under REQUEST_CODE, not
        // as a return value.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(STORAGE_PERMISSION),
            REQUEST_CODE
        )
    }

    fun setStorageRequested() {
        // Sets the flag isStorageRequested reads; nothing in this object resets it.
        PreferencesProvider.get().putBoolean(STORAGE_REQUESTED_KEY, true)
    }
}
