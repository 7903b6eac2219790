/*
 * Base error type carrying an integer code and a nullable message; each error subclass in this
 * package passes a fixed code and a StringDecoder-produced message to this constructor.
 */
package app.api.error

import app.ads.ToStringAppenders.IntKeyAppender
import app.util.ExpressFeed.CharAppender
import app.util.Strings.StringDecoder

/**
 * Base error class
 */
open class ApiError(
    val errorCode: Int,
    val errorMessage: String?
) {
    /**
     * Builds the text as a decoded prefix, then the code via IntKeyAppender, then the message
     * closed with ')'.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        IntKeyAppender.append(builder, errorCode, "", "")
        return CharAppender.appendAndClose(builder, errorMessage, ')')
    }
}
