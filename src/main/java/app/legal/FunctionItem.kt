package app.legal

/** One entry of the profile's function grid: its icon, its title and the code its click reports. */
data class FunctionItem(
    val iconRes: Int,
    val title: String,
    val functionCode: Int,
)
