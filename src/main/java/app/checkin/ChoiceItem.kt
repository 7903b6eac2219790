package app.checkin

/**
 * Holds one choice: a type code, its label text and a mutable enabled flag.
 */
data class ChoiceItem(val type: Int, val clickText: String, var enabled: Boolean)
