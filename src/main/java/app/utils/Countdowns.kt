/*
 * Each method passes its arguments to TimeUtils unchanged and in the same order, so only the
 * parameter names differ: count or seconds, lifecycleScope or viewModelScope. CountdownHelper is a
 * type alias, so it names the same object as CountdownTimer.
 */
package app.utils

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

// The countdown helpers under the names their callers use; all forward to TimeUtils.

object Countdown {
    fun launchCountdown(
        count: Int,
        lifecycleScope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job = TimeUtils.launchCountdown(count, lifecycleScope, onTick, onStart, onFinish)

    /**
     * start is the same call as launchCountdown; both return the Job, so the caller can cancel the
     * countdown.
     */
    fun start(
        count: Int,
        lifecycleScope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job = TimeUtils.launchCountdown(count, lifecycleScope, onTick, onStart, onFinish)
}

object CountdownTimer {
    fun launchCountdown(
        seconds: Int,
        viewModelScope: CoroutineScope,
        onEachTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job = TimeUtils.launchCountdown(seconds, viewModelScope, onEachTick, onStart, onFinish)

    /**
     * Only initialDelay has a default (zero); the interval and iterations must always be passed.
     */
    fun periodicFlow(interval: Duration, initialDelay: Duration = Duration.ZERO, iterations: Int): Flow<Unit> =
        TimeUtils.periodicFlow(interval, initialDelay, iterations)
}

typealias CountdownHelper = CountdownTimer
