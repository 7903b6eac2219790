package app.reward2

import app.display.AdSizeHelper
import app.flow.FlowTicker
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletPiecesTest {

    // The loading dialog's progress: one tick per period, then the flow ends (and the dialog closes).
    @Test
    fun theTickerTicksCountTimesThenCompletes() = runBlocking {
        assertEquals(listOf(0, 1, 2, 3, 4), FlowTicker.interval(1.milliseconds, count = 5).toList())
    }

    // A cash tier's toString: head, then each field's value followed by the next label, then the rule.
    @Test
    fun aCashTierPrintsItsFields() {
        val rule = TaskStatus("f", 1, 2, 3, 4, true)
        assertEquals("10" + "0" + rule + ")", CoinBalance(10, 0, rule).toString())
    }

    @Test
    fun aBannerSpansTheScreen() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.resources.displayMetrics.widthPixels, AdSizeHelper.getAdWidth(context))
    }

    // Watched ads count toward today's tiers; a withdrawal consumes them, never below zero.
    @Test
    fun adsAreCountedForTheDayAndConsumed() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("ads", MMKV.MULTI_PROCESS_MODE)))
        AdCounter.incrementAdCount()
        AdCounter.incrementAdCount()
        assertEquals(2, AdCounter.adCount)
        AdCounter.consumeAdCount(5)
        assertEquals(0, AdCounter.adCount)
    }
}
