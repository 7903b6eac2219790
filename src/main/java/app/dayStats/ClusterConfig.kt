package app.dayStats

import androidx.lifecycle.ViewModel
import app.response.ServerTimeSync
import app.storage.StepStore
import app.utils.truncateToHour
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The day page's data: the saved step counts of the last days (oldest first) as chart columns,
 * their distance trend in km, and the total steps.
 */
class ClusterConfig : ViewModel() {
    val chartSeries = MutableStateFlow<List<AdManager>>(emptyList())
    val trendSeries = MutableStateFlow<List<LogUtil>>(emptyList())
    val dayValues = MutableStateFlow(0)

    fun loadDay(days: Int) {
        val today = truncateToHour(ServerTimeSync.getTimeSinceRefresh())
        val counts = (days - 1 downTo 0).map { back ->
            val dayStart = truncateToHour(today - back * DAY_MS)
            dayStart to StepStore.getInstance().get(dayStart)
        }
        chartSeries.value = counts.mapIndexed { i, (time, steps) -> AdManager(time, steps, i.toFloat()) }
        trendSeries.value = counts.mapIndexed { i, (time, steps) ->
            LogUtil(time, AccelerometerSensor.ActivityLookup(steps) / 100000f, i.toFloat())
        }
        dayValues.value = counts.sumOf { it.second }
    }

    private companion object {
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
