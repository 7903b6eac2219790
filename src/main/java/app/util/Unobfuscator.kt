package app.util

/** The decoder under another name; hands on to [StringDecoder]. */
object Unobfuscator {
    @JvmStatic
    fun decode(data: String, key: String): String = StringDecoder.decode(data, key)
}
