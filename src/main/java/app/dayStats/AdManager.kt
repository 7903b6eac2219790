package app.dayStats

import Jzzzz843J7z.ChartEntry

/** A day's column of the step chart: the day's [count] of steps, [time] the day's start, at place [x]. */
data class AdManager(val time: Long, val count: Int, override val x: Float) : ChartEntry {
    override val y: Float get() = count.toFloat()
}
