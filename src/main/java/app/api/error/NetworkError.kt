/*
 * Defines the API error with fixed code -8001 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class NetworkError : ApiError(
    -8001,
    StringDecoder.decode("", "")
)
