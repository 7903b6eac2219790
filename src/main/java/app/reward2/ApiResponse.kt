/*
 * Holds a response's numeric code, message and optional TextContent payload, and prints them
 * between decoded labels.
 */
package app.reward2

import app.util.StringDecoder

data class ApiResponse(
    val code: Int,
    val message: String,
    val data: TextContent?
) {
    override fun toString(): String {
        return buildString {
            append(StringDecoder.decode("", ""))
            append(code)
            append(StringDecoder.decode("", ""))
            append(message)
            append(StringDecoder.decode("", ""))
            // A null payload appends the text null.
            append(data)
            append(')')
        }
    }
}
