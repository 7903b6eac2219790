package app.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

object Ticker {
    /** Emits 0, 1, .. after [initialDelay], then every [period]; [count] ticks, or without end when negative. */
    fun coFlow(initialDelay: Duration, period: Duration, count: Int): Flow<Int> = flow {
        delay(initialDelay)
        var tick = 0
        while (count < 0 || tick < count) {
            emit(tick++)
            delay(period)
        }
    }
}
