package app.util

/** The closing step of a toString text (text.CharAppender) under the name the json models use. */
object ExpressFeed {
    object CharAppender {
        @JvmStatic
        fun appendAndClose(builder: StringBuilder, value: String?, end: Char): String =
            text.CharAppender.appendAndFinish(builder, value, end)
    }
}
