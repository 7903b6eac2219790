/*
 * Defines the API error with fixed code -9007 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ServerInternalError : ApiError(
    -9007,
    StringDecoder.decode("", "")
)
