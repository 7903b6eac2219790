/*
 * Tracks a fixed list of decoded page names and seven day entries, each exposed as a
 * MutableStateFlow. refreshStates runs on the IO dispatcher: it reads recorded days from
 * CountdownHelper, raises those entries to state 2, sets the current day to state 1 if it is
 * unrecorded, and then publishes copies. The private days list is mutated in place, while
 * collectors only ever receive copies of it.
 */
package app.dialog2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.res.StringResViewModel
import app.util.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PageViewModel(application: Application) : StringResViewModel(application) {
    val pageNames by lazy {
        listOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
        )
    }
    /**
     * Reading pageNames here forces the lazy list to be built while the view model is being
     * constructed.
     */
    val pageNamesState = MutableStateFlow(pageNames)
    private val days = listOf(
        DayItem(1, StringDecoder.decode("", ""), 0),
        DayItem(2, StringDecoder.decode("", ""), 0),
        DayItem(3, StringDecoder.decode("", ""), 0),
        DayItem(4, StringDecoder.decode("", ""), 0),
        DayItem(5, StringDecoder.decode("", ""), 0),
        DayItem(6, StringDecoder.decode("", ""), 0),
        DayItem(7, StringDecoder.decode("", ""), 0)
    )
    /**
     * Emitting copies keeps later in-place changes to days from altering values collectors already
     * hold. A StateFlow skips values equal to its current one, so each refresh needs a new list.
     */
    val pagesState = MutableStateFlow(days.map { it.copy() })
    fun refreshStates() {
        viewModelScope.launch(Dispatchers.IO) {
            // Recorded days get state 2, the following day (if not recorded) gets state 1
            val list = CountdownHelper.getDigits()
            if (list.isNotEmpty()) {
                // Every recorded value must lie in 1..7, because it is used directly as index i -
                // 1 into the seven-entry list.
                list.forEach { i ->
                    days[i - 1].state = 2
                }
            }
            // The offset is zero-based, so an offset of 3 gives today = 4, which updates days[3].
            val today = CountdownHelper.daysSinceStart() + 1
            // A recorded day keeps state 2. Days outside 1..7 change nothing.
            if (today in 1..7 && !list.contains(today)) {
                days[today - 1].state = 1
            }
            pagesState.value = days.map { it.copy() }
        }
    }
}
