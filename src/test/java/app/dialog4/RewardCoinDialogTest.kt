package app.dialog4

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.reward.BaseBindingFragment
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class RewardCoinDialogTest {
    // The exit dialog (MainActivity's back press opens it: MainActivityTest): the watched ad's report
    // (handed in: the strategy has no ads) credits its task; the task's record brings the coin dialog
    // and the exit dialog goes.
    @Test
    fun theWatchedAdsTaskOpensTheCoinDialog() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RewardCoinDialog()
        dialog.showNow(activity.supportFragmentManager, "exit")
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(500))

        dialog.reportAdEvent("uuid", 2000, 1, "ad", 0L, 0L, "request")
        // the record comes through the bus, emitted off the main thread
        val end = System.currentTimeMillis() + 30_000
        while (dialog.isAdded && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idleFor(Duration.ofMillis(100)) }
        assertFalse(dialog.isAdded)
        assertTrue(activity.supportFragmentManager.fragments.any { it is BaseBindingFragment<*> })
    }
}
