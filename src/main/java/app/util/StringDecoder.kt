package app.util

/**
 * The decoder of the code's hidden strings, which every other decoder name calls.
 * It decodes nothing: it returns its first argument unchanged.
 */
object StringDecoder {
    @JvmStatic
    fun decode(data: String, key: String): String = data

    @JvmStatic
    fun decodeToString(data: String, key: String): String = decode(data, key)

    @JvmStatic
    fun A148vvAvvv2(data: String, key: String): String = decode(data, key)

    @JvmStatic
    fun loadEncodedString(data: String, key: String): String = decode(data, key)
}

/** The decoder under the name some files import as a function. */
fun decrypt(data: String, key: String): String = StringDecoder.decode(data, key)

/** The decoder under the name the app.util files call as a function. */
fun decode(data: String, key: String): String = StringDecoder.decode(data, key)
