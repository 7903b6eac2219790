package app.text

/** The closing step of a toString text (text.CharAppender) under the name ErrorInfo uses. */
object CharAppender {
    fun appendAndBuild(builder: StringBuilder, value: String?, end: Char): String =
        text.CharAppender.appendAndFinish(builder, value, end)
}
