package app.webpage

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
    }

    @Test
    fun thePageShowsAHintUntilLoadedThenBackLeaves() {
        val opener = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WebPageActivity.open(opener, "https://example.invalid/page")
        val intent = shadowOf(opener).nextStartedActivity
        val activity = Robolectric.buildActivity(WebPageActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.hintDialog.isAdded)

        val web = activity.contentFragment!!.agentWeb.webView
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.hintDialog.isAdded)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFragmentPostsItsBodyAndPassesTheTitleOn() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WebPageFragment.create("https://example.invalid/page")
        var title: String? = null
        fragment.setWebPageListener(object : WebPageListener {
            override fun onTitleReceived(title: String?) { title.also { t -> titleOf(t) } }
            override fun onPageStarted(url: String?) {}
            override fun onPageFinished(url: String?) {}
            override fun onError(e: Exception) {}
            private fun titleOf(t: String?) { title = t }
        })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val web = fragment.agentWeb.webView
        assertEquals("https://example.invalid/page", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "page title")
        assertEquals("page title", title)
    }
}
