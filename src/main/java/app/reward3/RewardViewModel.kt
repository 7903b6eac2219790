/*
 * Every shown value is derived from three persisted counters and one set. Each change writes the
 * preferences first and then calls refresh, which rebuilds the spins left and all box states from
 * scratch. loadData must run once before the flows hold anything but their empty defaults.
 */
package app.reward3

import androidx.lifecycle.ViewModel
import app.prefs.PreferencesProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The wheel tab's state: spins left (free spins plus those a treasure box added, less those used),
 * the treasure boxes and the auto-spin switch, kept in the preferences.
 */
class RewardViewModel : ViewModel() {
    private val prefs get() = PreferencesProvider.getInstance()

    private val _remainingTimes = MutableStateFlow(0)
    val remainingTimes: StateFlow<Int> = _remainingTimes

    private val _items = MutableStateFlow<List<PrizeWheelItem>>(emptyList())
    val items: StateFlow<List<PrizeWheelItem>> = _items

    private val _checkedEvents = MutableStateFlow(false)
    val checkedEvents: StateFlow<Boolean> = _checkedEvents

    fun loadData() {
        _checkedEvents.value = prefs.getBoolean(KEY_CHECKED, false)
        refresh()
    }

    /** One spin used. */
    fun consumeTime() {
        // With no spins left the call changes nothing, so the used count cannot grow once the
        // remaining count is zero.
        if (_remainingTimes.value <= 0) return
        prefs.putInt(KEY_USED, prefs.getInt(KEY_USED, 0) + 1)
        refresh()
    }

    /** The box that opens after [times] spins was opened: it adds [times] spins. */
    fun addTimes(times: Int) {
        prefs.putInt(KEY_INCREASE, prefs.getInt(KEY_INCREASE, 0) + times)
        // Opened boxes are remembered by their spin count as text in a string set, so a box
        // appears there at most once.
        prefs.putStringSet(KEY_OPENED, prefs.getStringSet(KEY_OPENED, emptySet()).orEmpty() + times.toString())
        refresh()
    }

    fun setChecked(checked: Boolean) {
        prefs.putBoolean(KEY_CHECKED, checked)
        _checkedEvents.value = checked
    }

    private fun refresh() {
        val used = prefs.getInt(KEY_USED, 0)
        val opened = prefs.getStringSet(KEY_OPENED, emptySet()).orEmpty()
        // Example: with 3 used and the box of 2 opened, 10 + 2 - 3 = 9. The floor at 0 keeps the
        // count from going negative.
        _remainingTimes.value = (FREE_TIMES + prefs.getInt(KEY_INCREASE, 0) - used).coerceAtLeast(0)
        _items.value = BOX_TIMES.map { need ->
            val status = when {
                // Opened wins over ready. With 5 used, the box of 4 shows 2 if "4" is in the set
                // and 1 if not; with 3 used it shows 0.
                need.toString() in opened -> 2
                used >= need -> 1
                else -> 0
            }
            PrizeWheelItem(status, need)
        }
    }

    companion object {
        const val FREE_TIMES = 10
        val BOX_TIMES = listOf(2, 4, 6, 8)
        private const val KEY_USED = "prize_wheel_used_times"
        private const val KEY_INCREASE = "prize_wheel_increase_times"
        private const val KEY_OPENED = "prize_wheel_opened_boxes"
        private const val KEY_CHECKED = "prize_wheel_auto_spin"
    }
}
