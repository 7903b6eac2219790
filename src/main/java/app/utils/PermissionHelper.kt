package app.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.utils.AppUtils
import app.res.ResourceIds
import app.util.StringDecoder
import app.util.AppPreferences

/**
 * PermissionHelper provides utility methods for common permission-state
 * queries used throughout the app.
 *
 * It covers grant checks, blocked-request detection based on stored
 * "already requested" flags, rationale queries, and a dialog that leads
 * to the app details screen.
 */
object PermissionHelper {

    // ── Persistence key names ────────────────────────────────────────────────

    @JvmField
    val primaryRequestedKey: String        = StringDecoder.decode("", "")
    @JvmField
    val legacyRequestedKey: String         = StringDecoder.decode("", "")
    @JvmField
    val secondaryRequestedKey: String      = StringDecoder.decode("", "")
    @JvmField
    val additionalRequestedKey: String     = StringDecoder.decode("", "")

    // ── Permanent-denial checks ───────────────────────────────────────────────

    /** Returns true when either the primary or the legacy request is blocked. */
    fun isPermanentlyDenied(activity: Activity): Boolean {
        return isRequestBlocked(activity) || isLegacyRequestBlocked(activity)
    }

    // ── Primary ───────────────────────────────────────────────────────────────

    /** Returns true when the primary permission has already been granted. */
    fun isGranted(context: Context): Boolean {
        val perm: String = StringDecoder.decode("", "")
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns true when the primary permission request is permanently blocked:
     * not granted, no rationale should be shown, and we were already asked once.
     */
    fun isRequestBlocked(activity: Activity): Boolean {
        val shouldShowRationale: Boolean = shouldShowRationaleForPrimary(activity)
        return !isGranted(activity) && !shouldShowRationale && wasPrimaryRequested()
    }

    fun wasPrimaryRequested(): Boolean {
        return AppPreferences.preferencesProvider()
            .getBoolean(primaryRequestedKey, false)
    }

    // ── Secondary ─────────────────────────────────────────────────────────────

    fun isGrantedForSecondary(context: Context): Boolean {
        val perm: String = StringDecoder.decode("", "")
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
    }

    fun isSecondaryRequestBlocked(activity: Activity): Boolean {
        val shouldShowRationale: Boolean = shouldShowRationaleForSecondary(activity)
        return !isGrantedForSecondary(activity) && !shouldShowRationale && wasSecondaryRequested()
    }

    fun wasSecondaryRequested(): Boolean {
        return AppPreferences.preferencesProvider()
            .getBoolean(secondaryRequestedKey, false)
    }

    // ── Additional ────────────────────────────────────────────────────────────

    fun isGrantedForAdditional(context: Context): Boolean {
        val perm: String = StringDecoder.decode("", "")
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
    }

    fun wasAdditionalRequested(): Boolean {
        return AppPreferences.preferencesProvider()
            .getBoolean(additionalRequestedKey, false)
    }

    // ── Legacy (only checked below Android 10) ────────────────────────────────

    /** Always true on Android 10 and later; otherwise checks the permission. */
    fun isGrantedForLegacy(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
        val perm: String = StringDecoder.decode("", "")
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
    }

    fun isLegacyRequestBlocked(activity: Activity): Boolean {
        val shouldShowRationale: Boolean = shouldShowRationaleForPrimary(activity)
        return !isGrantedForLegacy(activity) && !shouldShowRationale && wasLegacyRequested()
    }

    fun wasLegacyRequested(): Boolean {
        return AppPreferences.preferencesProvider()
            .getBoolean(legacyRequestedKey, false)
    }

    // ── Rationale queries ─────────────────────────────────────────────────────

    fun shouldShowRationale(activity: Activity): Boolean {
        val perm: String = StringDecoder.decode("", "")
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
    }

    fun shouldShowRationaleForSecondary(activity: Activity): Boolean {
        val perm: String = StringDecoder.decode("", "")
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
    }

    fun shouldShowRationaleForAdditional(activity: Activity): Boolean {
        val perm: String = StringDecoder.decode("", "")
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
    }

    fun shouldShowRationaleForPrimary(activity: Activity): Boolean {
        val perm: String = StringDecoder.decode("", "")
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
    }

    // ── Settings dialog ───────────────────────────────────────────────────────

    /**
     * Shows a dialog titled [perm] with an explanatory message. The positive
     * button opens the app details screen, the negative one dismisses it.
     */
    fun showPermissionDialog(context: Context, perm: String) {
        val message: String = context.resources.getString(ResourceIds.permissionRationale, perm)

        val dialog: Dialog = AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog)
            .setTitle(perm)
            .setMessage(message)
            .setPositiveButton(
                StringDecoder.decode("", ""),
                SettingsClickListener(context)
            )
            .setNegativeButton(
                StringDecoder.decode("", ""),
                DismissClickListener()
            )
            .create()

        dialog.show()
    }

    // ── Requested-state marking ────────────────────────────────────────────

    /**
     * Marks the primary and legacy requests as already asked.
     */
    fun resetRequestedFlags() {
        markPrimaryRequested()
        markLegacyRequested()
    }

    /* ── Requested-state markers ───────────────────────────────────────────── */
    fun markPrimaryRequested() {
        AppPreferences.preferencesProvider().putBoolean(primaryRequestedKey, true)
    }

    fun markSecondaryRequested() {
        AppPreferences.preferencesProvider().putBoolean(secondaryRequestedKey, true)
    }

    fun markAdditionalRequested() {
        AppPreferences.preferencesProvider().putBoolean(additionalRequestedKey, true)
    }

    fun markLegacyRequested() {
        AppPreferences.preferencesProvider().putBoolean(legacyRequestedKey, true)
    }

    /** Opens the current app's details screen. */
    class SettingsClickListener(private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppUtils.openCurrentAppDetails(context)
        }
    }

    /** Dismisses the dialog when the negative button is tapped. */
    class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
