/*
 * Wraps WindowCompat and its insets controller for status-bar height, icon darkness, colour and
 * visibility. Most public methods are other names that forward to three cores. setLightStatusBar
 * sets the icon darkness. setStatusBarColor sets the colour and edge-to-edge layout, then the icon
 * darkness. The insets controller hides or shows the bars. All names that reach the same core
 * behave the same, so callers can use whichever name they already have.
 */
package app.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Status bar helpers the screens call. A "light" status bar is one with dark icons and text.
 */
object StatusBarHelper {

    fun getStatusBarHeight(context: Context): Int {
        // Reads the platform's own dimen by name; a missing id (0) gives a height of 0 rather than
        // an exception.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun statusBarHeight(context: Context): Int = getStatusBarHeight(context)

    fun setLightStatusBar(activity: Activity, darkIcons: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = darkIcons
    }

    fun setStatusBarLight(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    fun setStatusBarTextDarkMode(activity: Activity, dark: Boolean) = setLightStatusBar(activity, dark)

    fun setStatusBarMode(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    fun updateStatusBar(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    /** Draws the content behind a transparent status bar. */
    fun setStatusBarTransparent(activity: Activity, light: Boolean) =
        setStatusBarColor(activity, Color.TRANSPARENT, light)

    fun applyStatusBar(activity: Activity, light: Boolean) = setStatusBarTransparent(activity, light)

    fun setStatusBar(activity: Activity, light: Boolean) = setStatusBarTransparent(activity, light)

    fun setStatusBar(activity: Activity, color: Int, light: Boolean) = setStatusBarColor(activity, color, light)

    fun setStatusBarStyle(activity: Activity, color: Int, light: Boolean) = setStatusBarColor(activity, color, light)

    fun setupWithColor(activity: Activity, color: Int, barTextLight: Boolean) =
        setStatusBarColor(activity, color, barTextLight)

    /**
     * The alpha default comes from color: transparent gives alpha 0 and any other colour gives
     * 0xff. So a half-transparent 0x80FF0000 is redrawn as 0xFFFF0000 unless alpha is passed.
     */
    fun setup(activity: Activity, color: Int = Color.TRANSPARENT, alpha: Int = if (color == Color.TRANSPARENT) 0 else 0xff, barTextLight: Boolean) =
        setStatusBarColor(activity, Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)), barTextLight)

    fun setStatusBarColor(activity: Activity, color: Int, isLightStatusBar: Boolean) {
        val window = activity.window
        // Only a fully transparent colour lets the content draw under the status bar; any other
        // colour keeps the layout fitted below it. Icon darkness is applied last, after the
        // colour.
        WindowCompat.setDecorFitsSystemWindows(window, color != Color.TRANSPARENT)
        window.statusBarColor = color
        setLightStatusBar(activity, isLightStatusBar)
    }

    /** Hides the status bar, or shows it again. */
    fun setFullscreen(activity: Activity, fullscreen: Boolean) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (fullscreen) {
            controller.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars())
        }
    }

    /** Hides the system bars until swiped in, or shows them again. */
    fun setImmersive(activity: Activity, immersiveEnabled: Boolean) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (immersiveEnabled) {
            // The swipe behaviour is set before hiding, so a swipe brings the bars back only for a
            // while. The show branch leaves this behaviour as it is.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
