package app.text

/** Two-digit time fields: [prefix] before the number. */
object NumberPad {
    fun pad(prefix: String, value: Int): String = prefix + value
}
