package app.text

import app.util.StringDecoder

/** Log lines made of a hidden text and a number. */
object DecodedText {

    fun appendNumber(text: String, key: String, builder: StringBuilder, number: Number): String =
        builder.append(StringDecoder.decode(text, key)).append(number).toString()
}
