package app.text

import app.util.StringDecoder

object TextBuilder {
    /** Appends the hidden text, then [value], to [builder]; returns the text built. */
    fun concat(text: String, key: String, builder: StringBuilder, value: Int): String =
        builder.append(StringDecoder.decode(text, key)).append(value).toString()
}
