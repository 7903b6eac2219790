/*
 * Drives the flop game through its hosting activity. HostActivity puts up a single
 * RewardTaskFragment whose list holds nine cards. A click on the first card's image marks it
 * flopped, takes one from the view model's count and adds a reward dialog to the game's child
 * fragment manager.
 */
package app.flop

import android.os.Looper
import app.reward.RewardBindingBase
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FlopGameTest {
    /**
     * Advances the main looper's clock by ms; with the default of 0 it runs only the tasks already
     * due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    // The game's page: nine cards; a flipped card costs one flop and opens the reward ad dialog.
    @Test
    fun aFlippedCardCostsAFlopAndOpensTheRewardDialog() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(context)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        idle(200)
        val game = activity.supportFragmentManager.fragments.filterIsInstance<RewardTaskFragment>().single()
        assertEquals(9, game.adapter.itemCount)
        // Read before the click, so the drop is measured from whatever count the page starts with.
        val flops = game.viewModel.countFlow.value

        ImageItemBinding.bind(game.binding.recyclerView.getChildAt(0)).imageView.performClick()
        // Three seconds of looper time let any delayed work started by the click run before the
        // checks.
        idle(3000)
        assertTrue(game.adapter.items[0].flopped)
        assertEquals(flops - 1, game.viewModel.countFlow.value)
        assertEquals(1, game.childFragmentManager.fragments.filterIsInstance<RewardBindingBase<*>>().size)
    }
}
