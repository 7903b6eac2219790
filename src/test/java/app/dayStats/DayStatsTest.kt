/*
 * Robolectric tests of the day statistics page and of the server clock that keys its days. The
 * first test saves 3000 steps for yesterday and 1000 for today under hour-truncated server time.
 * It then opens a two-day DayStatsFragment and waits up to 30 seconds for the chart model, which
 * loads off the main thread. The test checks the bars oldest first, the total, the daily average
 * and the distance trend. The second test checks that a clock refresh that is not valid JSON
 * leaves the server clock near the wall clock.
 */
package app.dayStats

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.response.ServerTimeSync
import app.storage.StepStore
import app.utils.truncateToHour
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DayStatsTest {
    @Test
    fun theDayPageChartsTheSavedStepsOfTheLastDaysOldestFirst() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("day_stats", MMKV.MULTI_PROCESS_MODE)))
        val today = truncateToHour(ServerTimeSync.getTimeSinceRefresh())
        // Yesterday is 24 hours before today, truncated again so both keys are on the hour.
        val yesterday = truncateToHour(today - 86_400_000L)
        StepStore.getInstance().save(yesterday, 3000)
        StepStore.getInstance().save(today, 1000)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = DayStatsFragment.newInstance(2)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val deadline = System.currentTimeMillis() + 30_000
        // Polls every 10 ms, draining the main looper, until the chart has a model or 30 s pass.
        while (page.binding.chart.model == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf(3000f, 1000f), page.binding.chart.model!!.entries[0].map { it.y })
        assertEquals("4000", page.binding.steps.text.toString())
        // 2000 is the 4000 total over the page's 2 days.
        assertEquals("2000", page.binding.ratio.text.toString())
        // 3000 steps of 70 cm
        assertEquals(2.1f, page.binding.trendChart.model!!.entries[0][0].y, 0.0001f)
    }

    // the day's steps are keyed by the server time: a stored value without it leaves the clock where it was
    @Test
    fun aStoredValueWithoutTheServerTimeLeavesTheClock() = runBlocking {
        // Emits the current time in epoch seconds, wall-clock milliseconds over 1000, as a valid
        // refresh; the next emission is not JSON at all.
        ServerTimeSync.RefreshCollector.emit("""{"":{"":${System.currentTimeMillis() / 1000}}}""")
        ServerTimeSync.RefreshCollector.emit("not a config")
        // The clock must still be within a minute of the wall clock after the bad emission.
        assertTrue(Math.abs(ServerTimeSync.currentTime() - System.currentTimeMillis()) < 60_000)
    }
}
