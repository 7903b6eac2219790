package util

/** The decoder under another package; hands on to [app.util.StringDecoder]. */
object Strings {
    @JvmStatic
    fun decode(data: String, key: String): String = app.util.StringDecoder.decode(data, key)
}
