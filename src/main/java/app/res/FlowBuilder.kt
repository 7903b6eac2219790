/*
 * Turns a request call and a parser into a response flow. It first asserts that the nullable
 * parser argument is non-null, using a decoded message. createFlow and andThen forward their
 * arguments to flow unchanged.
 */
package app.res

import app.call.RequestCall
import app.flow.PreferenceFlows
import app.parser.ResponseParser
import app.stream.CallFlow
import app.util.Strings
import kotlin.jvm.internal.Intrinsics

object FlowBuilder {
    fun <T> flow(
        messageData: String,
        messageKey: String,
        parser: ResponseParser<T>?,
        call: RequestCall,
        responseParser: ResponseParser<T>
    ): CallFlow<T> {
        // Throws if parser is null, even though only responseParser is used after this check.
        // AppConfigRepository passes the same parser for both.
        Intrinsics.checkNotNullExpressionValue(parser, Strings.decodeString(messageData, messageKey))
        return PreferenceFlows.responseFlow(call, responseParser)
    }

    fun <T> createFlow(messageData: String, messageKey: String, parser: ResponseParser<T>?, call: RequestCall, responseParser: ResponseParser<T>): CallFlow<T> =
        flow(messageData, messageKey, parser, call, responseParser)

    fun <T> andThen(messageData: String, messageKey: String, parser: ResponseParser<T>?, call: RequestCall, responseParser: ResponseParser<T>): CallFlow<T> =
        flow(messageData, messageKey, parser, call, responseParser)
}
