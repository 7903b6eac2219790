/*
 * Holds one row's label and a mutable enabled flag, and both fields take part in equality.
 */
package app.checkin

data class DayItem(val text: String, var enabled: Boolean)
