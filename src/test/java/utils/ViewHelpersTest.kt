package utils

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
    @Test
    fun plainAndExtensionFormsHideAndShowTheView() {
        val view = View(RuntimeEnvironment.getApplication())
        hideGone(view)
        assertEquals(View.GONE, view.visibility)
        view.showView()
        assertEquals(View.VISIBLE, view.visibility)
        view.hideGone()
        showView(view)
        assertEquals(View.VISIBLE, view.visibility)
    }
}
