/*
 * Checks that a step count set on the sport tab's view model reaches its web page as a JavaScript
 * call. The fragment is attached to a plain activity, the view model's eventType is set, and two
 * seconds of main-looper time let the change reach the page before the web view's shadow is asked
 * for the last script it evaluated.
 */
package app.dialog4

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SportTabTest {
    @Test
    fun aStepCountIsPushedToThePage() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = SportFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        tab.getViewModel().eventType.value = 1000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // steps, km, kcal, hours, minutes; the page function's name is hidden (empty)
        val script = shadowOf(tab.agentWeb.webView).lastEvaluatedJavascript
        // Only the first argument and the last two are pinned; the km and kcal values between them
        // are not checked. The script is also the assertion message, so a failure prints it.
        assertTrue(script, script.startsWith("javascript:('1000',") && script.endsWith(",'0','10')"))
    }
}
