/*
 * Pairs a day's completion flag with the epoch-millisecond timestamp used for display and
 * matching.
 */
package app.checkin

data class DayStatus(
    val completed: Boolean,
    val zeroTime: Long,
)
