package app.dayStats

import Jzzzz843J7z.ChartEntry

/** A day's point of the distance trend: [km] walked that day, [time] the day's start, at place [x]. */
data class LogUtil(val time: Long, val km: Float, override val x: Float) : ChartEntry {
    override val y: Float get() = km
}
