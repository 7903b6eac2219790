/*
 * Steps a count on the main looper by posting one Runnable again and again: the first tick runs
 * after initialDelay, then one tick follows each period. Each tick hands the count to every
 * subscriber, then either stops and runs the finishers once the count is at end, or steps one
 * towards end. start resets the count, and pause and cancel remove the pending tick.
 */
package androidx.core.timer

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * A tick timer on the main thread: counts from [start] towards [end], one step every [period]
 * [unit]; [subscribe] blocks get every count, [finish] blocks run once the count reaches [end].
 */
open class Interval(
    var end: Long,
    private val period: Long,
    private val unit: TimeUnit,
    private val start: Long = 0,
    private val initialDelay: Long = 0
) {
    private val handler = Handler(Looper.getMainLooper())
    private val subscribers = mutableListOf<Interval.(Long) -> Unit>()
    private val finishers = mutableListOf<Interval.(Long) -> Unit>()
    private var running = false
    private var paused = false

    /** The current count. */
    var count: Long = start
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!running || paused) return
            // Subscribers run before the end check, so with start 0 and end 3 they see 0, 1, 2 and
            // 3, and the finishers then run once with 3.
            subscribers.forEach { it(count) }
            if (count == end) {
                running = false
                finishers.forEach { it(count) }
                return
            }
            // The direction comes from comparing end with start, and the count moves one step per
            // tick.
            if (end >= start) count++ else count--
            handler.postDelayed(this, unit.toMillis(period))
        }
    }

    fun subscribe(block: Interval.(Long) -> Unit): Interval = apply { subscribers.add(block) }

    fun finish(block: Interval.(Long) -> Unit): Interval = apply { finishers.add(block) }

    fun start(): Interval = apply {
        handler.removeCallbacks(tick)
        count = start
        running = true
        paused = false
        handler.postDelayed(tick, unit.toMillis(initialDelay))
    }

    fun pause() {
        if (!running || paused) return
        paused = true
        handler.removeCallbacks(tick)
    }

    fun resume() {
        if (!running || !paused) return
        paused = false
        handler.postDelayed(tick, unit.toMillis(period))
    }

    fun cancel() {
        running = false
        handler.removeCallbacks(tick)
    }
}
