package ads.reward

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.task.TaskRecord
import app.res.AdManager
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import java.time.Duration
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class SignInTest {
    private lateinit var activity: FragmentActivity
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(app)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun open(): RewardAdDialogFragment =
        (AdManager.createRewardAdDialog() as RewardAdDialogFragment).also {
            it.showNow(activity.supportFragmentManager, "signin")
            looper.idle()
        }

    // The 7-day grid: the button asks for ad 2000; the day counts once the ad has run its course (here it
    // fails: the strategy has no ads for the slot), and the button is spent for the day.
    @Test
    fun watchingTheAdCountsTheDay() {
        val dialog = open()
        assertEquals(7, dialog.binding.recyclerView.adapter!!.itemCount)
        dialog.binding.rewardButton.performClick()
        val end = System.currentTimeMillis() + 30_000
        while (dialog.binding.counterText.text.toString() != "1" && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idle() }
        assertEquals("1", dialog.binding.counterText.text.toString())
        assertFalse(dialog.binding.rewardButton.isClickable)
    }

    // The sign-in task's record closes the grid and opens the reward dialog (then the sign-in dialog); the
    // reward dialog stops at its text: its number format is hidden, so the text is empty and its size span
    // has no end.
    @Test
    fun theTasksRecordClosesTheGridAndOpensTheReward() {
        open()
        // the sign-in task's record (its position is a hidden name)
        app.bus.EventBus().post(TaskRecord::class.java.name, TaskRecord("", 30), 0L)
        // the record comes through the bus, emitted off the main thread
        val end = System.currentTimeMillis() + 30_000
        var error: Throwable? = null
        while (error == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            error = runCatching { looper.idleFor(Duration.ofMillis(100)) }.exceptionOrNull()
        }
        assertTrue(error!!.stackTrace.any { it.className == RewardFragment::class.java.name && it.methodName == "buildSpannable" })
    }
}
