/*
 * Checks CountdownHelper's per-level costs in cents and that a newly started cycle is not expired
 * and is on day 0, using a store set up before each test.
 */
package app.dialog2

import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CountdownHelperTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("countdown", MMKV.MULTI_PROCESS_MODE)))
    }

    @Test
    fun levelCostsAndANewCycle() {
        // Level 0 is 7990 cents; level 1 takes a fifth of what is left of 9900
        assertEquals(7990, CountdownHelper.costForLevel(0))
        // 9900 minus 7990 is 1910, and a fifth of that is 382.
        assertEquals((9900 - 7990) / 5, CountdownHelper.costForLevel(1))
        // By level 70 the cost has come down to 1.
        assertEquals(1, CountdownHelper.costForLevel(70))

        // Starting a new cycle resets its start to now: not expired, with no days passed.
        CountdownHelper.startNewCycle()
        assertFalse(CountdownHelper.isExpired())
        assertEquals(0, CountdownHelper.daysSinceStart())
    }
}
