/*
 * Robolectric tests of the spin tab (RewardFragment) hosted in a plain FragmentActivity. Each test
 * gets a fresh tab over its own MMKV store and drives it through its view model or its buttons.
 * Main-looper time is advanced by hand, and each test then checks the remaining spins, the first
 * box's status and which reward dialogs are children of the tab.
 */
package app.reward3

import android.os.Looper
import android.view.View
import com.airbnb.lottie.LottieDrawable
import androidx.fragment.app.FragmentActivity
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.reward.RewardBindingBase
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrizeWheelTabTest {
    private lateinit var tab: RewardFragment

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; with 0
     * it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(context)
        // Keeps this class's preferences under their own MMKV ID, apart from the stores the other
        // test classes use.
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("wheel-tab", MMKV.MULTI_PROCESS_MODE)))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        tab = RewardFragment()
        // commitNow attaches the tab synchronously, so tab.binding and tab.viewModel are usable
        // once setUp returns; idle(100) then runs the work the attach posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle(100)
    }

    /**
     * Takes the most recently added reward dialog; last() throws if the tab shows none, which
     * fails the test.
     */
    private fun rewardDialog() = tab.childFragmentManager.fragments.filterIsInstance<RewardBindingBase<*>>().last()

    // A ready box's button opens the reward dialog; its reward adds the box's spins.
    @Test
    fun aReadyBoxAddsItsSpinsOnceTheAdRewards() {
        // Relies on two spins being enough to move the first box to status 1, the ready state the
        // view-model test reaches by spending needTimes spins.
        repeat(2) { tab.viewModel.consumeTime() }
        idle(100)
        // A view holder exists only after the list has laid out, which the idle above allows; the
        // !! fails the test if position 0 is not bound.
        val box = tab.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        box.findViewById<View>(app.R.id.button)!!.performClick()
        idle(100)
        // Calls the dialog's reward listener directly, as a completed ad would, so no ad has to
        // load.
        rewardDialog().rewardListener!!.onReward()
        idle(100)
        // Two spins were spent and two added back, so the count returns to FREE_TIMES; status 2
        // matches the state after addTimes in the view-model test.
        assertEquals(RewardViewModel.FREE_TIMES, tab.viewModel.remainingTimes.value)
        assertEquals(2, tab.viewModel.items.value.first().status)
    }

    // The spin button runs the wheel; at the animation's end one spin is spent and the reward dialog opens.
    @Test
    fun aSpinSpendsOneTimeAndOpensTheRewardDialog() {
        val before = tab.viewModel.remainingTimes.value
        tab.binding.spinButton.performClick()
        // 500 ms lets the click's work start the animation. endAnimation then jumps to its end, so
        // the completion path runs without waiting for the animation's full length.
        idle(500)
        assertEquals(View.VISIBLE, tab.binding.animationView.visibility)
        (tab.binding.animationView.drawable as LottieDrawable).endAnimation()
        idle(100)
        assertEquals(before - 1, tab.viewModel.remainingTimes.value)
        assertEquals(1, tab.childFragmentManager.fragments.filterIsInstance<RewardBindingBase<*>>().size)
    }

    // With no spins left the button only toasts (its text is hidden, so none shows): the wheel does not turn.
    @Test
    fun withNoSpinsLeftTheWheelDoesNotTurn() {
        // repeat reads the count once before the loop, so exactly the starting number of spins is
        // spent.
        repeat(tab.viewModel.remainingTimes.value) { tab.viewModel.consumeTime() }
        idle(100)
        tab.binding.spinButton.performClick()
        // A full second gives any delayed spin work time to run, so the asserts below would see a
        // turn that started late.
        idle(1000)
        assertEquals(0, tab.viewModel.remainingTimes.value)
        assertTrue(tab.isNotClickable)
        assertTrue(tab.childFragmentManager.fragments.none { it is RewardBindingBase<*> })
    }
}
