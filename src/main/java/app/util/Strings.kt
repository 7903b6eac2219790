/*
 * Every entry point, outer or nested, ends in app.util.StringDecoder.decode, so all of them give
 * the same result for the same arguments.
 */
package app.util

/** The decoder under the names some files call it by; each hands on to [app.util.StringDecoder]. */
object Strings {
    @JvmStatic
    fun decode(data: String, key: String): String = app.util.StringDecoder.decode(data, key)

    @JvmStatic
    fun obfstr(data: String, key: String): String = decode(data, key)

    @JvmStatic
    fun getString(data: String, key: String): String = decode(data, key)

    @JvmStatic
    fun decrypt(data: String, key: String): String = decode(data, key)

    @JvmStatic
    fun decodeString(data: String, key: String): String = decode(data, key)

    @JvmStatic
    fun xqDecode(data: String, key: String): String = decode(data, key)

    /**
     * This nested object has the same simple name as the top-level decoder. Its bodies therefore
     * name app.util.StringDecoder in full to reach the outer one instead of themselves.
     */
    object StringDecoder {
        @JvmStatic
        fun decode(data: String, key: String): String = app.util.StringDecoder.decode(data, key)

        operator fun invoke(data: String, key: String): String = decode(data, key)

        // This receiver extension passes an empty key.
        fun String.d(): String = decode(this, "")

        fun decodeToString(data: String, key: String): String = decode(data, key)
    }
}
