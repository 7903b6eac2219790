package app.dayStats

import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.response.ServerTimeSync
import app.storage.StepStore
import app.utils.truncateToHour
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DayStatsTest {
    @Test
    fun loadDayGivesTheSavedStepsOfTheLastDaysOldestFirst() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("day_stats", MMKV.MULTI_PROCESS_MODE)))
        val today = truncateToHour(ServerTimeSync.getTimeSinceRefresh())
        val yesterday = truncateToHour(today - 86_400_000L)
        StepStore.getInstance().save(yesterday, 3000)
        StepStore.getInstance().save(today, 1000)

        val stats = ClusterConfig()
        stats.loadDay(2)

        assertEquals(listOf(yesterday to 3000, today to 1000), stats.chartSeries.value.map { it.time to it.count })
        assertEquals(4000, stats.dayValues.value)
        // 3000 steps of 70 cm
        assertEquals(2.1f, stats.trendSeries.value[0].km, 0.0001f)
    }
}
