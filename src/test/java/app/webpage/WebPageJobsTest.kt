package app.webpage

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.utils.AppContextHolder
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

@RunWith(RobolectricTestRunner::class)
class WebPageJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.attach(app)
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
    }

    // the intent WebPageActivity.open sends for a page
    private fun openIntent(): Intent {
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WebPageActivity.open(from, "https://example.org/")
        return shadowOf(from).nextStartedActivity
    }

    private fun pageScreen(intent: Intent) = Robolectric.buildActivity(WebPageActivity::class.java, intent).also {
        // the hint dialog inflates through a system service asked for by a hidden name (""): hand it in there
        Shadow.extract<ShadowContextImpl>(it.get().baseContext).setSystemService("", LayoutInflater.from(app))
    }

    @Test
    fun aPageShowsTheHintUntilLoadedThenItsTitleAndBackLeavesIt() {
        val activity = pageScreen(openIntent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.hintDialog.isAdded)

        val web = activity.contentFragment!!.agentWeb.webView
        web.webChromeClient!!.onReceivedTitle(web, "Title")
        web.webViewClient.onPageFinished(web, "https://example.org/")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.hintDialog.isAdded)
        assertEquals("Title", (activity.getViewBinding().titleBar.getChildAt(1) as TextView).text.toString())

        // once loaded, Back with no page history leaves the screen
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    // a page that loads while the user is briefly away still drops the hint and shows its title
    @Test
    fun aPageLoadedWhileTheScreenIsPausedDropsTheHint() {
        val screen = pageScreen(openIntent()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = screen.get()
        screen.pause()
        val web = activity.contentFragment!!.agentWeb.webView
        web.webChromeClient!!.onReceivedTitle(web, "Title")
        web.webViewClient.onPageFinished(web, "https://example.org/")
        screen.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.hintDialog.isAdded)
        assertEquals("Title", (activity.getViewBinding().titleBar.getChildAt(1) as TextView).text.toString())
    }

    // a screen made again from its saved state (a rotation) keeps its one page, which reports to the new screen
    @Test
    fun aRecreatedScreenKeepsItsOnePage() {
        val intent = openIntent()
        val first = pageScreen(intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val state = Bundle()
        first.saveInstanceState(state).pause().stop()
        val activity = pageScreen(intent).setup(state).get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<WebPageFragment>()
        assertEquals(listOf(activity.contentFragment), pages)
    }
}
