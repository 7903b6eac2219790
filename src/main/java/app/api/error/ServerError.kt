/*
 * Defines the API error with fixed code -9001 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ServerError : ApiError(
    -9001,
    StringDecoder.decode("", "")
)
