/*
 * Tracks a seven-day check-in cycle. The cycle is stored as a string set of hour-truncated
 * timestamps under prefKey. It exposes a flag for each day in days and today's status in
 * checkedToday. Construction first clears a stale cycle, then builds the seven DayItems. checkIn
 * records today's key and rebuilds the same list.
 */
package app.checkin

import android.app.Application
import app.res.StringResViewModel
import app.util.Strings
import app.utils.truncateToHour
import prefs.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import app.response.ServerTimeSync

class CheckInViewModel(application: Application) : StringResViewModel(application) {
    val prefKey = Strings.decode("", "")

    val days = MutableStateFlow<List<DayItem>?>(null)
    val checkedToday: MutableStateFlow<Boolean>

    init {
        // Today counts as checked only if its truncated timestamp string is already in the stored
        // set.
        val todayCheckIns = AppPreferences.getInstance().getStringSet(prefKey, mutableSetOf()).contains(ServerTimeSync.getTimeSinceRefresh().truncateToHour().toString())
        checkedToday = MutableStateFlow(todayCheckIns)
        var weekCheckinsSet = AppPreferences.getInstance().getStringSet(prefKey, mutableSetOf())
        // the cycle restarts when today has no check-in and yesterday has none or ended the cycle's seven days
        if (!weekCheckinsSet.contains(ServerTimeSync.getTimeSinceRefresh().truncateToHour().toString()) && (weekCheckinsSet.size >= 7 || !weekCheckinsSet.contains((ServerTimeSync.getTimeSinceRefresh().truncateToHour() - 24 * 60 * 60 * 1000).toString()))) {
            // Removing the key also clears the persisted cycle, so later reads and checkIn start
            // from an empty set.
            AppPreferences.getInstance().remove(prefKey)
            weekCheckinsSet = mutableSetOf()
        }
        var weekCheckins = weekCheckinsSet
        var startDate = if (weekCheckins.isEmpty()) {
            // new cycle
            ServerTimeSync.getTimeSinceRefresh().truncateToHour()
        } else {
            // The earliest stored key anchors day 1. Later days are found by adding whole days to
            // it.
            weekCheckins.minOf { it.toLong() }
        }
        days.value = buildList {
            repeat(7) { index ->
                val checkTime = startDate + (index * 24 * 60 * 60 * 1000)
                add(DayItem((index + 1).toString(), weekCheckins.contains(checkTime.toString())))
            }
        }
    }

    fun checkIn() {
        var weekCheckinsSet = AppPreferences.getInstance().getStringSet(prefKey, mutableSetOf())
        // Because this is a set, checking in twice within the same truncated value stores one
        // entry.
        weekCheckinsSet.add(ServerTimeSync.getTimeSinceRefresh().truncateToHour().toString())
        // The set is saved before the state flows change. After the add it is never empty, so
        // startDate below is always its minimum.
        AppPreferences.getInstance().putStringSet(prefKey, weekCheckinsSet)
        checkedToday.value = true
        var weekCheckins = weekCheckinsSet
        var startDate = if (weekCheckins.isEmpty()) {
            // new cycle
            ServerTimeSync.getTimeSinceRefresh().truncateToHour()
        } else {
            weekCheckins.minOf { it.toLong() }
        }
        days.value = buildList {
            repeat(7) { index ->
                val checkTime = startDate + (index * 24 * 60 * 60 * 1000)
                add(DayItem((index + 1).toString(), weekCheckins.contains(checkTime.toString())))
            }
        }
    }
}
