package app.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** [TimeUtils.launchCountdown] under the name and parameter names the timer screens use. */
object CountdownTimer {
    fun launchCountdown(
        total: Int,
        viewModelScope: CoroutineScope,
        onEachTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job = TimeUtils.launchCountdown(total, viewModelScope, onEachTick, onStart, onFinish)
}
