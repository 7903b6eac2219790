/*
 * Defines the API error with fixed code -4001 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class BadRequestError : ApiError(
    -4001,
    StringDecoder.decode("", "")
)
