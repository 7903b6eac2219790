package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PictureChooserTest {
    @Test
    fun aCancelledPickAnswersThePageSoItsFileInputStaysUsable() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val answers = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers += it }

        assertTrue(PictureChooserClient(null, activity).onShowFileChooser(WebView(activity), callback, null))
        PictureSelectionConfig.listener.onCancel()

        assertEquals(listOf<Array<Uri>?>(null), answers)
    }
}
