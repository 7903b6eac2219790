/*
 * Defines the API error with fixed code -7005 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class UnauthorizedError : ApiError(
    -7005,
    StringDecoder.decode("", "")
)
