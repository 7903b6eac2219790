package app.ads.splash

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.channel.ChannelManager
import app.res.AdManager
import com.tencent.mmkv.MMKV
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// a plain Application: the app's own start-up would set the channel and the config first
@Config(sdk = [35], application = android.app.Application::class)
class RewardDialogFragmentTest {
    @Test
    fun countdownConfirmsOffersTheAdAndAFailedAdGivesTheButtonBack() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        // the channel names are hidden strings (""): hand in a channel that takes the factories' default branch
        ChannelManager.init(app, "store")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val opened = mutableListOf<String>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { opened += f.javaClass.simpleName }
        }, false)

        AdManager.openRewardAd(activity)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val reward = activity.supportFragmentManager.fragments.filterIsInstance<RewardDialogFragment>().single()

        // animations (0.5 + 0.15 + 0.18 + 0.45 + 1 s) then the 6 s countdown confirms by itself
        repeat(120) { if (opened.size == 1) looper.idleFor(Duration.ofMillis(100)) }
        assertEquals(listOf("RewardDialogFragment", "RewardAdDialog"), opened)

        // no strategy for slot 2001: the ad fails, its dialog goes (its own countdown, cancelled, does not
        // confirm) and the button can be pressed again
        repeat(100) { if (!reward.binding.confirmButton.isClickable) { Thread.sleep(20); looper.idle() } }
        assertTrue(reward.binding.confirmButton.isClickable)
        assertTrue(activity.supportFragmentManager.fragments.none { it is RewardAdDialog })
        assertEquals(2, opened.size)
    }
}
