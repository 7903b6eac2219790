package app.ads.splash

import android.view.ViewGroup
import android.view.View
import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.api.error.ApiError
import app.channel.ChannelManager
import app.res.AdManager
import app.utils.AppContextHolder
import com.airbnb.lottie.LottieCompositionFactory
import com.tencent.mmkv.MMKV
import java.time.Duration
import kotlinx.coroutines.Dispatchers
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
// a plain Application: the app's own start-up would set the channel and the config first
@Config(sdk = [35], application = android.app.Application::class)
class RewardDialogFragmentTest {
    private lateinit var activity: FragmentActivity
    private val opened = mutableListOf<String>()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(app)
        // the channel names are hidden strings (""): hand in a channel that takes the factories' default branch
        ChannelManager.init(app, "store")
        // the dialogs' animations are named by hidden strings (""): an empty animation is handed in under that name
        LottieCompositionFactory.fromJsonStringSync("""{"v":"5.5.7","fr":30,"ip":0,"op":30,"w":10,"h":10,"layers":[]}""", "asset_")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { opened += f.javaClass.simpleName }
        }, false)
    }

    // virtual time, in 100 ms steps, until the condition holds (at most [seconds])
    private fun idleUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 10) { if (!done()) looper.idleFor(Duration.ofMillis(100)) }
    }

    // work off the main thread (the strategy read): real time, up to 30 s
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idle() }
    }

    // bus events are emitted off the main thread: the clock goes on in 100 ms steps with a short real wait
    // each, up to 30 s of real time
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idleFor(Duration.ofMillis(100)) }
    }

    private fun fragments() = activity.supportFragmentManager.fragments

    private fun record(dialog: app.ads.flyweight.AdCallbacks) = dialog.reportAdEvent("uuid", 2001, 1, "ad", 0L, 0L, "request")

    @Test
    fun countdownConfirmsOffersTheAdAndAFailedAdGivesTheButtonBack() {
        AdManager.openRewardAd(activity)
        looper.idle()
        val reward = fragments().filterIsInstance<RewardDialogFragment>().single()

        // animations (0.5 + 0.15 + 0.18 + 0.45 + 1 s) then the 6 s countdown confirms by itself
        idleUntil(12) { opened.size > 1 }
        assertEquals(listOf("RewardDialogFragment", "RewardAdDialog"), opened)

        // no strategy for slot 2001: the ad fails, its dialog goes (its own countdown, cancelled, does not
        // confirm) and the button can be pressed again
        waitUntil { reward.binding.confirmButton.isClickable }
        assertTrue(reward.binding.confirmButton.isClickable)
        assertTrue(fragments().none { it is RewardAdDialog })
        assertEquals(2, opened.size)
    }

    // the countdown's end puts a tip over the screen for three seconds
    @Test
    fun theTipShownAtTheCountdownsEndGoesAfterThreeSeconds() {
        val decor = activity.window.decorView as ViewGroup
        val before = decor.childCount
        AdManager.onCountdownFinished(activity)
        looper.idleFor(Duration.ofMillis(1100))
        val tip = decor.getChildAt(before)
        assertEquals(View.VISIBLE, tip.visibility)
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, tip.visibility)
    }

    // The factories pick this dialog by a hidden channel name: it is opened directly.
    @Test
    fun adCountdownConfirmsByItselfAndAFailedAdGivesTheButtonBack() {
        val dialog = AdCountdownDialog()
        dialog.show(activity.supportFragmentManager, "countdown")
        idleUntil(9) { "AdLoadingDialog" in opened }
        assertTrue("AdLoadingDialog" in opened)
        waitUntil { dialog.binding.confirmButton.isClickable }
        assertTrue(dialog.binding.confirmButton.isClickable)
        assertTrue(fragments().none { it is app.reward.AdLoadingDialog })
    }

    @Test
    fun adDialogContinuesByItselfIntoTheFactorysAdDialog() {
        val dialog = AdDialogFragment()
        dialog.show(activity.supportFragmentManager, "ad")
        idleUntil(9) { "RewardAdDialog" in opened }
        assertEquals(listOf("AdDialogFragment", "RewardAdDialog"), opened)
        waitUntil { dialog.binding.continueButton.isClickable }
        assertTrue(fragments().none { it is RewardAdDialog })
    }

    // The watched ad's report (handed in: the strategy has no ads) reports the coin task and closes.
    @Test
    fun adCountdown2ReportsTheWatchedAdAndCloses() {
        val dialog = AdCountdownDialog2()
        dialog.show(activity.supportFragmentManager, "countdown2")
        looper.idle()
        record(dialog)
        waitUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }

    // The factory's first branch (AdArgsDialog): its countdown presses close, which asks for the ad; with
    // no strategy for slot 2001 the ad fails and close can be pressed again; the watched ad's
    // task record turns the button to "done" and the dialog closes by itself.
    @Test
    fun splashAdDialogGivesCloseBackWhenItsAdFailsAndClosesByItselfAfterTheWatchedAdsTask() {
        val dialog = AdArgsDialog.newInstance(false)
        dialog.showNow(activity.supportFragmentManager, "splash")
        idleUntil(4) { !dialog.binding.closeImage.isClickable }
        waitUntil { dialog.binding.closeImage.isClickable }
        assertTrue(dialog.binding.closeImage.isClickable)
        record(dialog)
        waitFor { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }

    // Its ad failing while shown gives close back too, as a failed load does.
    @Test
    fun splashAdDialogGivesCloseBackWhenItsAdFailsWhileShown() {
        val dialog = AdArgsDialog.newInstance(false)
        dialog.showNow(activity.supportFragmentManager, "splash")
        idleUntil(4) { !dialog.binding.closeImage.isClickable }
        dialog.onAdError(ApiError(0, "shown"))
        assertTrue(dialog.binding.closeImage.isClickable)
    }

    @Test
    fun rewardCountdownClosesByItselfAndPostsTheNoviceStep() {
        val steps = observe<NoviceTaskUtil>()
        val dialog = RewardCountdownDialog()
        dialog.showNow(activity.supportFragmentManager, "reward")
        idleUntil(6) { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        waitFor { steps.isNotEmpty() }
        assertEquals(1, steps.size)
    }

    // The reward page (AdManager.openRewardAd starts it for a hidden channel name) stops at its loading dialog
    // (app.dialog.SpinnerDialogFragment: its inflater is a system service under a hidden name); its close
    // finishes it, and its end posts the novice step.
    @Test
    fun adActivityStopsAtItsLoadingDialogAndItsClosePostsTheNoviceStep() {
        val steps = observe<NoviceTaskUtil>()
        val controller = Robolectric.buildActivity(AdActivity::class.java)
        val error = runCatching { controller.setup() }.exceptionOrNull()
        assertTrue(error!!.stackTrace.any { it.className == "app.dialog.SpinnerDialogFragment" && it.methodName == "createBinding" })
        controller.get().getViewBinding().closeButton.performClick()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        waitFor { steps.isNotEmpty() }
        assertEquals(1, steps.size)
    }

    // The watch path stops at the loading dialog (app.dialog.AdapterDialog): it asks for its inflater by a
    // hidden service name and gets none.
    @Test
    fun rewardAdDialogsWatchPathStopsAtTheLoadingDialogsInflater() {
        AdManager.createAdDialog().show(activity.supportFragmentManager, "ad")
        val error = runCatching { idleUntil(5) { "AdapterDialog" in opened }; looper.idle() }.exceptionOrNull()
        assertTrue("AdapterDialog" in opened)
        assertTrue(error!!.stackTrace.any { it.className == "app.dialog.AdapterDialog" && it.methodName == "createBinding" })
    }

    private inline fun <reified T : Any> observe(): MutableList<T> {
        val seen = mutableListOf<T>()
        app.bus.EventBus().observe(activity, T::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { e: T -> seen += e }
        return seen
    }
}
