/*
 * Exercises RewardViewModel without a fragment. loadData starts the spins at FREE_TIMES. Spending
 * the first box's needTimes spins moves that box from status 0 to 1, and adding the same number
 * back restores the spins and moves it to 2.
 */
package app.reward3

import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RewardViewModelTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        // Uses its own MMKV ID, separate from the tab test's "wheel-tab", so saved spins and box
        // states do not carry over between the two classes.
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("wheel", MMKV.MULTI_PROCESS_MODE)))
    }

    @Test
    fun spinsOpenABoxWhoseRewardAddsSpins() {
        val viewModel = RewardViewModel()
        // The spins and items are read only after loadData has filled them.
        viewModel.loadData()
        assertEquals(RewardViewModel.FREE_TIMES, viewModel.remainingTimes.value)
        val need = viewModel.items.value.first().needTimes
        assertEquals(0, viewModel.items.value.first().status)

        repeat(need) { viewModel.consumeTime() }
        assertEquals(RewardViewModel.FREE_TIMES - need, viewModel.remainingTimes.value)
        assertEquals(1, viewModel.items.value.first().status)

        viewModel.addTimes(need)
        assertEquals(RewardViewModel.FREE_TIMES, viewModel.remainingTimes.value)
        assertEquals(2, viewModel.items.value.first().status)
    }
}
