package app.text

/** A hidden text followed by a number, under the name UserManager uses (DecodedText.appendNumber). */
object StringConcat {
    fun xqAppendInt(text: String, key: String, builder: StringBuilder, number: Int): String =
        DecodedText.appendNumber(text, key, builder, number)
}
