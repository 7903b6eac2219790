/*
 * Wraps one text value, printed between a decoded label and a parenthesis.
 */
package app.reward2

import app.util.StringDecoder

data class TextContent(
    val text: String
) {
    override fun toString(): String {
        return "${StringDecoder.decode("", "")}$text)"
    }
}
