package Deeeee3956D

import android.content.res.Configuration
import android.os.Build
import ads.flyweight.Ad
import app.config.BuildInfo
import app.utils.AppContextHolder

/** The ad's state (0 idle ... 2 loaded ...), as [Ad.getStateOrNull] gives it. */
fun Ad.getState(): Int = getStateOrNull()

/** Whether the device has a large screen (a tablet). */
fun BuildInfo.isTablet(): Boolean {
    val context = AppContextHolder.context ?: return false
    val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/** Whether the app runs on an emulator, as its build fingerprint and model tell. */
fun BuildInfo.isEmulator(): Boolean =
    Build.FINGERPRINT.orEmpty().startsWith("generic") || Build.FINGERPRINT.orEmpty().contains("emulator") ||
        Build.MODEL.orEmpty().contains("Emulator") || Build.MODEL.orEmpty().contains("Android SDK built for") ||
        Build.HARDWARE.orEmpty().contains("goldfish") || Build.HARDWARE.orEmpty().contains("ranchu")
