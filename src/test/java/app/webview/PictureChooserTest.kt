/*
 * Tests two paths out of the web page code. First, a WebPageFragment's file input goes to the
 * picture selector, and a cancelled pick still answers the page's callback. Second,
 * AppInfoHelper.showMessage starts WebPageActivity with its body in an extra. The first test only
 * needs a host activity. The second sets up AppContextHolder and MMKV before it calls the helper.
 */
package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import app.utils.AppContextHolder
import app.webpage.WebPageActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PictureChooserTest {
    @Test
    fun aCancelledPickAnswersThePageSoItsFileInputStaysUsable() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = WebPageFragment()
        // commitNow runs the transaction at once, so the fragment's web view exists when the next
        // line reads it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val web = page.agentWeb.webView
        val answers = mutableListOf<Array<Uri>?>()
        // Records every answer the page gets; a cancel should give exactly one null entry.
        val callback = ValueCallback<Array<Uri>> { answers += it }

        // the page's file input goes to the picture selector
        assertTrue(web.webChromeClient!!.onShowFileChooser(web, callback, null))
        // Cancels through the selector's static listener, which onShowFileChooser set just above,
        // as if the user backed out of the picker.
        PictureSelectionConfig.listener.onCancel()

        // One null answer: no answer, or a second one, fails here.
        assertEquals(listOf<Array<Uri>?>(null), answers)
    }

    @Test
    fun theAppInfoPageOpensWithItsPostBody() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        AppInfoHelper.showMessage(activity)

        // Takes the intent that showMessage started from the shadow activity's queue.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, started.component?.className)
        // the URL, the mode and the body go under one hidden key: the body, put last, is what the page gets
        assertArrayEquals(AppInfoHelper.buildKeyBytes(), started.getByteArrayExtra(""))
    }
}
