package strings

import app.util.StringDecoder

/** The decoder as an extension; hands on to [StringDecoder]. */
fun String.dc(key: String): String = StringDecoder.decode(this, key)
