package app.flow

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

/** Tick flows: a flow that emits on a fixed period and then completes. */
object FlowTicker {

    /** Emits 0, 1, .. count-1, one value after each [period]; completes after [count] ticks. */
    fun interval(period: Duration, count: Int): Flow<Int> = flow {
        for (tick in 0 until count) {
            delay(period)
            emit(tick)
        }
    }
}
