/*
 * Defines the API error with fixed code -8002 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ConnectionLostError : ApiError(
    -8002,
    StringDecoder.decode("", "")
)
