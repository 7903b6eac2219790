/*
 * Keeps a check-in calendar's state in flows: three rows of seven days each, plus progress values.
 * On creation it subscribes to progress events and builds the rows. Each day's flag is read from
 * preferences under a key formatted from dayLabelPattern, a row index and a timestamp.
 * saveSelection writes such a key and then rebuilds the rows.
 */
package app.checkin

import android.app.Application
import androidx.lifecycle.viewModelScope
import Deeeee3956D.StepSchedule
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.prefs.AppPreferences
import app.dayStats.ProgressEvent
import app.dayStats.StepCalculator
import app.res.StringResViewModel
import app.response.ServerTimeSync
import app.util.Strings
import app.utils.truncateToHour
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar

class CalendarViewModel(application: Application) : StringResViewModel(application) {
    val mode = MutableStateFlow(0)
    val position = MutableStateFlow(0)
    val weeks = MutableStateFlow<List<WeekItem>?>(null)
    /**
     * Format pattern given a row index (1 to 3) and a millisecond timestamp to make preference
     * keys, so reads and writes must format it the same way.
     */
    val dayLabelPattern = Strings.StringDecoder.decode("", "")

    val eventType = MutableStateFlow(0)
    val weekStart = MutableStateFlow(0)
    val state: StepSchedule by lazy { StepSchedule() }

    init {
        viewModelScope.launch {
            val bus = EventBusHolder.EventBusProvider.get(EventBus::class.java)
            // Refresh the progress state whenever a progress event arrives
            bus.subscribe(ProgressEvent::class.java.name, false) { event: ProgressEvent ->
                eventType.value = event.type
                weekStart.value = state.remainingSteps(event.type)
                // Position and mode both come from this one currentInterval value, so each event
                // updates them together.
                val progress = state.currentInterval()
                position.value = progress
                mode.value = StepCalculator.modeFor(progress)
            }
        }
        buildWeeks()
    }

    fun buildWeeks() {
        val list = mutableListOf<WeekItem>()

        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        // firstDayOfWeek is set first so that this resolves to the Monday of the current
        // Monday-start week, which on a Sunday means six days back.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        val days1 = mutableListOf<DayStatus>()
        for (i in 0 until 7) {
            // Day i is i fixed 24-hour steps after Monday midnight, e.g. i = 3 gives Monday plus
            // 259200000 ms, which is Thursday at midnight.
            val time = cal.timeInMillis + i * 86400000L
            val flag = AppPreferences.PreferencesProvider.get().getBoolean(String.format(dayLabelPattern, 1, time), false)
            days1 += DayStatus(flag, time)
        }
        // Every row uses the same seven timestamps; only the row index in the key differs, so each
        // row keeps separate flags for the same days.
        list += WeekItem(1, Strings.StringDecoder.decode("", ""), days1)

        val days2 = mutableListOf<DayStatus>()
        for (i in 0 until 7) {
            val time = cal.timeInMillis + i * 86400000L
            val flag = AppPreferences.PreferencesProvider.get().getBoolean(String.format(dayLabelPattern, 2, time), false)
            days2 += DayStatus(flag, time)
        }
        list += WeekItem(2, Strings.StringDecoder.decode("", ""), days2)

        val days3 = mutableListOf<DayStatus>()
        for (i in 0 until 7) {
            val time = cal.timeInMillis + i * 86400000L
            val flag = AppPreferences.PreferencesProvider.get().getBoolean(String.format(dayLabelPattern, 3, time), false)
            days3 += DayStatus(flag, time)
        }
        list += WeekItem(3, Strings.StringDecoder.decode("", ""), days3)

        weeks.value = list
    }

    fun saveSelection(type: Int) {
        // The key uses server-synced time truncated to the hour; buildWeeks then rereads every
        // flag so the weeks flow emits a new list.
        val time = truncateToHour(ServerTimeSync.getTimeSinceRefresh())
        AppPreferences.PreferencesProvider.get().putBoolean(String.format(dayLabelPattern, type, time), true)
        buildWeeks()
    }
}
