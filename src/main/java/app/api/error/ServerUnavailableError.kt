/*
 * Defines the API error with fixed code -9003 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ServerUnavailableError : ApiError(
    -9003,
    StringDecoder.decode("", "")
)
