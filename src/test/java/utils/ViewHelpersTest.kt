/*
 * Tests helpers from app.utils. showDialogSafely adds a dialog that is not yet shown to the screen
 * that AppLifecycleTracker reports as current. hideGone and showView work both as plain functions
 * and as extensions.
 */
package utils

import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.junit.Assert.assertSame
import app.utils.showDialogSafely
import app.res.AppLifecycleTracker
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AppCompatActivity
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.utils.hideGone
import app.utils.showView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    // a dialog made but not yet added is shown on the current screen
    @Test
    fun aNewDialogIsShownSafelyOnTheCurrentScreen() {
        val app = RuntimeEnvironment.getApplication()
        // as the app's start-up registers it
        app.registerActivityLifecycleCallbacks(AppLifecycleTracker.instance)
        // The tracker is unregistered in finally, so a failing assertion still removes it from the
        // application.
        try {
            // The screen is built after the tracker is registered, so its lifecycle callbacks
            // reach the tracker.
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val dialog = DialogFragment()
            dialog.showDialogSafely("dialog")
            // Idles the main looper so a pending fragment transaction runs before the lookup by
            // tag.
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(dialog, screen.supportFragmentManager.findFragmentByTag("dialog"))
        } finally {
            app.unregisterActivityLifecycleCallbacks(AppLifecycleTracker.instance)
        }
    }

    @Test
    fun plainAndExtensionFormsHideAndShowTheView() {
        val view = View(RuntimeEnvironment.getApplication())
        hideGone(view)
        assertEquals(View.GONE, view.visibility)
        view.showView()
        assertEquals(View.VISIBLE, view.visibility)
        // The forms are mixed: hidden as an extension, then shown by the plain function, and the
        // view still ends up VISIBLE.
        view.hideGone()
        showView(view)
        assertEquals(View.VISIBLE, view.visibility)
    }
}
