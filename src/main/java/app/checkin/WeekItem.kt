/*
 * Holds one week card: the type picks the icon, clickText fills the title, and dayList can be
 * replaced.
 */
package app.checkin

data class WeekItem(
    val type: Int,
    val clickText: String,
    var dayList: List<DayStatus>,
)
