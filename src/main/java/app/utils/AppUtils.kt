/*
 * Gathers stateless Android helpers on one singleton object: widening view touch areas, reading
 * app and archive details from the package manager, starting apps and settings screens through
 * intents, measuring the screen, checking process identity and validating strings. Most helpers
 * stand alone. expandTouchArea feeds expandTouchAreaBy, which posts to the parent and then calls
 * setExpandedTouchDelegate, and isMainProcess relies on getProcessName. Many calls branch on the
 * SDK level so newer devices get the newer flag or window-metrics APIs, and the lazily built
 * ioDispatcher pool is the only state the object holds.
 */
package app.utils

import app.bmi.background.MessageNotifier
import app.util.StringDecoder
import app.utils.ToastUtils

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.TouchDelegate
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.core.net.toUri

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.regex.Pattern

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object AppUtils {

    /**
     * Grows the view's hit rectangle, which getHitRect reports in its parent's coordinates, by the
     * same amount on every side. For example, a 100x40 rect with extension 30 becomes 160x100.
     * Container should be that parent for the coordinates to line up, and the new delegate
     * replaces any delegate the container already had.
     */
    fun setExpandedTouchDelegate(view: View, touchAreaExtension: Int, container: View) {
        val rect = Rect()
        view.getHitRect(rect)
        rect.top -= touchAreaExtension
        rect.bottom += touchAreaExtension
        rect.left -= touchAreaExtension
        rect.right += touchAreaExtension
        container.touchDelegate = TouchDelegate(rect, view)
    }

    @JvmStatic
    fun getApkPath(context: Context): String? = try {
        context.applicationInfo?.sourceDir
    } catch (_: Throwable) { null }

    // Reads the file content and strips trailing zero bytes
    @JvmStatic
    fun getProcessName(): String = try {
        // The stream is buffered and closed by use, and readBytes loads the whole file. Trailing
        // zero padding such as the bytes of "abc" plus a 0 byte decodes to "abc". Only an
        // IOException reaches the fallback below.
        FileInputStream(
            StringDecoder.decode(
                "",
                ""
            )
        ).buffered().use { stream ->
            stream.readBytes().dropLastWhile { it == 0.toByte() }.toByteArray().let { String(it, Charsets.UTF_8) }
        }
    } catch (e: IOException) {
        // The process file's path is a hidden string: the platform names the process instead
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else ""
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val currentProcessName = getProcessName()
        // A process declared with a colon suffix carries a longer name, and the empty fallback
        // below API 28 never matches, so both give false.
        return currentProcessName == context.packageName
    }

    @JvmStatic
    fun launchApp(pkgName: String, context: Context) {
        val packageManager = context.packageManager
        // Null when the package is missing or has no launcher activity; then nothing is started.
        val intent = packageManager.getLaunchIntentForPackage(pkgName)
        if (intent != null) {
            // NEW_TASK lets a non-Activity context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openPackageDetailsSettings(context: Context, pkgName: String) {
        try {
            // Builds the URI from the decoded scheme and the package name. Any failure, including
            // no activity resolving the intent, is only printed.
            val packageUri = Uri.fromParts(
                StringDecoder.decode(
                    "",
                    ""
                ), pkgName, null
            )
            val settingsIntent = Intent(
                StringDecoder.decode(
                    "",
                    ""
                ), packageUri
            )
            context.startActivity(settingsIntent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun copyToClipboard(context: Context, message: String) {
        val androidClipboardManager = context.getSystemService(
            StringDecoder.decode(
                "",
                ""
            )
        ) as ClipboardManager
        // The clip has no label and replaces whatever primary clip was set before; the toast is
        // shown afterwards.
        val clipData = ClipData.newPlainText(null, message)
        androidClipboardManager.setPrimaryClip(clipData)
        ToastUtils.show(
            "",
            "",
            ToastType.DEFAULT
        )
    }

    fun dp2px(dpVal: Int): Int {
        // Adds 0.5 before truncating to round to the nearest pixel. At density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px. Reads the system resources, not a given context.
        return (dpVal * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun expandTouchArea(view: View) {
        // At density 3.0 this is 60 px on each side.
        val twentyDp = dp2px(20)
        expandTouchAreaBy(view, twentyDp)
    }

    fun expandTouchAreaBy(view: View, expandByPx: Int = 10) {
        // The cast throws if the view has no View parent.
        val container = view.parent as View
        // Posting runs the setup later on the parent's queue, so the hit rect is read after the
        // view has had a chance to be laid out rather than as an empty rect.
        container.post {
            setExpandedTouchDelegate(view, expandByPx, container)
        }
    }

    fun getAppIcon(context: Context, packageName: String): Drawable {
        // Throws NameNotFoundException when the package is not installed.
        return context.packageManager.getApplicationIcon(packageName)
    }

    fun getAppLabel(context: Context, packageName: String): String {
        val packageManager = context.packageManager
        // Both branches throw NameNotFoundException for an unknown package; only the flag API
        // differs by release.
        val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val flags = PackageManager.ApplicationInfoFlags.of(0)
            packageManager.getApplicationInfo(packageName, flags)
        } else {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
        return packageManager.getApplicationLabel(applicationInfo).toString()
    }

    val ioDispatcher: ExecutorCoroutineDispatcher by lazy {
        // Eight fixed threads, created on first access and shared by every caller from then on.
        Executors.newFixedThreadPool(8).asCoroutineDispatcher()
    }

    fun getApkPackageName(apkFile: File, context: Context): String {
        val packageManager = context.packageManager
        // Parses the archive file without installing it. An unreadable or invalid file gives null
        // info and so an empty string.
        val packageName = if (Build.VERSION.SDK_INT >= 33) { // TIRAMISU
            val flags = PackageManager.PackageInfoFlags.of(0)
            val info = packageManager.getPackageArchiveInfo(apkFile.absolutePath, flags)
            info?.packageName ?: ""
        } else {
            @Suppress("DEPRECATION")
            val info = packageManager.getPackageArchiveInfo(apkFile.absolutePath, 0)
            info?.packageName ?: ""
        }
        return packageName
    }

    fun getScreenHeight(context: Context): Int {
        val outMetrics = DisplayMetrics()
        val windowMgr = context.getSystemService(
            StringDecoder.decode(
                "",
                ""
            )
        ) as WindowManager

        // From API 30 the height comes from the current window bounds. Older releases fill
        // outMetrics from the default display, so outMetrics is used only on that path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowMgr.currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            @Suppress("DEPRECATION")
            windowMgr.defaultDisplay.getMetrics(outMetrics)
            outMetrics.heightPixels
        }
    }

    fun getScreenWidth(context: Context): Int {
        val outMetrics = DisplayMetrics()
        val windowMgr = context.getSystemService(
            StringDecoder.decode(
                "",
                ""
            )
        ) as WindowManager

        // Same split as getScreenHeight, returning the width in pixels.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowMgr.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            @Suppress("DEPRECATION")
            windowMgr.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels
        }
    }

    fun isActivityDead(act: Activity?): Boolean {
        // Null counts as dead, so one check guards UI work on a gone or closing activity.
        return act == null || act.isDestroyed || act.isFinishing
    }

    // Looks the package up: false when it is missing
    fun isTargetAppInstalled(context: Context): Boolean {
        val packageName = StringDecoder.decode(
            "",
            ""
        )
        // Only the lookup's exception matters; the returned info is discarded.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val flags = PackageManager.PackageInfoFlags.of(0)
                context.packageManager.getPackageInfo(packageName, flags)
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager

        // Scans the whole list returned to this app. Package visibility rules on newer releases
        // can leave packages out of it, so no match does not prove absence.
        val installedPackages = packageManager.getInstalledPackages(0)

        installedPackages.forEach { packageInfo ->
            if (packageInfo.packageName == packageName) {
                return true
            }
        }
        return false
    }

    fun isValidIpv4(str: String): Boolean {
        // Four one- to three-digit parts with three single separators span 7 to 15 characters, so
        // anything outside that is rejected early.
        if (str.length < 7 || str.length > 15) {
            return false
        }

        val strs =
            str.split(
                StringDecoder.decode(
                    "",
                    ""
                ).toRegex()
            )
        // Kotlin's split keeps empty parts, so a leading, trailing or doubled separator still
        // counts toward the four.
        if (strs.size != 4) {
            return false
        }

        for (i in 0..3) {
            // isDigitsOnly is true for an empty string, so the isEmpty test rejects empty parts.
            // Each part must then be at most 255, so "256" fails while "010" passes.
            if (!TextUtils.isDigitsOnly(strs[i]) || strs[i].isEmpty() || strs[i].toInt() > 255 || strs[i].toInt() < 0) {
                return false
            }
        }

        return true
    }

    fun matchesRegex(str: String): Boolean {
        // The pattern is compiled on every call, and matches() requires the whole input to fit,
        // not just a part.
        val pattern = Pattern.compile(
            StringDecoder.decode(
                "",
                ""
            )
        )
        val matcher = pattern.matcher(str)
        return matcher.matches()
    }

    fun launchAppIfInstalled(context: Context, packageName: String) {
        val pm: PackageManager = context.packageManager
        // A missing package shows a message through MessageNotifier and returns before any launch
        // is tried.
        try {
            pm.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            MessageNotifier.show(StringDecoder.decode("", ""))
            return
        }
        // A package without a launch intent is skipped, and a failed start is only printed.
        context.packageManager.getLaunchIntentForPackage(packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setCenteredTouchDelegate(view: View) {
        // Converts 15 dp with the view's own context. The rectangle spans that distance either
        // side of the coordinate origin, and the delegate is set on the view itself.
        val screenSpace = 15f.dpToPx(view.context).toInt()
        view.touchDelegate = Rect(-screenSpace, -screenSpace, screenSpace, screenSpace)
            .let { TouchDelegate(it, view) }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun openAllFilesAccessSettings(context: Context) {
        // The URI is the decoded prefix followed by this app's package name. Every exception is
        // swallowed, so a missing settings screen fails silently.
        try {
            val uri = StringDecoder.decode(
                "",
                ""
            ) + context.packageName
            val intent = Intent(
                StringDecoder.decode(
                    "",
                    ""
                )
            ).setData(
                uri.toUri()
            )
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun openCurrentAppDetails(context: Context) {
        val intent = Intent(
            StringDecoder.decode(
                "",
                ""
            )
        )
        val uri = Uri.fromParts(
            StringDecoder.decode(
                "",
                ""
            ), context.packageName, null
        )
        intent.data = uri
        // Unlike openPackageDetailsSettings, nothing catches here, so a failed startActivity
        // reaches the caller.
        context.startActivity(intent)
    }
}
