package app.util

/** The decoder under another name; hands on to [StringDecoder]. */
object DecryptString {
    @JvmStatic
    fun decrypt(data: String, key: String): String = StringDecoder.decode(data, key)
}
