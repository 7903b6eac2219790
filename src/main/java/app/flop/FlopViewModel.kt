package app.flop

import android.app.Application
import app.prefs.PreferencesProvider
import app.res.StringResViewModel
import app.stats.StatsAdapter
import app.response.ServerTimeSync
import app.util.Strings
import app.utils.truncateToHour
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel for managing flop functionality.
 */
class FlopViewModel(application: Application) : StringResViewModel(application) {
    val maxFlops = 5
    val prefKey = Strings.decode("", "")
    val flippedKey = Strings.decode("", "")

    // Flow for current flop count, updated when flops are decremented
    val countFlow = MutableStateFlow(
        PreferencesProvider.getInstance().getInt(
            StatsAdapter.builderOf(prefKey)
                .append(truncateToHour(ServerTimeSync.getTimeSinceRefresh()))
                .toString(),
            30
        )
    )

    // Flow for flipped state, persisted in preferences
    val flippedFlow = MutableStateFlow(
        PreferencesProvider.getInstance().getBoolean(flippedKey, true)
    )

    /**
     * Sets the flipped state and saves it.
     * @param flipped Whether it is flipped.
     */
    fun setFlipped(flipped: Boolean) {
        flippedFlow.value = flipped
        PreferencesProvider.getInstance().putBoolean(flippedKey, flipped)
    }

    /**
     * Decreases flop count and saves it to preferences.
     */
    fun decrementCount() {
        countFlow.value--
        PreferencesProvider.getInstance().putInt(
            prefKey + truncateToHour(ServerTimeSync.getTimeSinceRefresh()),
            countFlow.value
        )
    }
}
