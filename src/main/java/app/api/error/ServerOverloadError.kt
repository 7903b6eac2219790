/*
 * Defines the API error with fixed code -9005 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ServerOverloadError : ApiError(
    -9005,
    StringDecoder.decode("", "")
)
