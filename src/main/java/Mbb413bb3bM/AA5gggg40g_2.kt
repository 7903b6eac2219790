package Mbb413bb3bM

import app.util.StringDecoder

/** The decoder under another name; hands on to [StringDecoder]. */
object AA5gggg40g_2 {
    @JvmStatic
    fun A148vvAvvv2(data: String, key: String): String = StringDecoder.decode(data, key)
}
