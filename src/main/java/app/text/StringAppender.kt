package app.text

import app.util.StringDecoder

/** Builds the toString text of the wallet models: a field's value, then the hidden text that follows it. */
object StringAppender {

    fun appendField(builder: StringBuilder, value: Any?, text: String, key: String): StringBuilder =
        builder.append(value).append(StringDecoder.decode(text, key))
}
