/*
 * Defines the API error with fixed code -7003 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class InvalidCredentialsError : ApiError(
    -7003,
    StringDecoder.decode("", "")
)
