/*
 * Defines the API error with fixed code -9004 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ServerTimeoutError : ApiError(
    -9004,
    StringDecoder.decode("", "")
)
