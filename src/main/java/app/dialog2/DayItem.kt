/*
 * Mutable day row; the adapter changes state in place, then rebinds.
 */
package app.dialog2

data class DayItem(
    var index: Int,
    var day: String,
    var state: Int
)
