/*
 * Defines the API error with fixed code -7006 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class SessionExpiredError : ApiError(
    -7006,
    StringDecoder.decode("", "")
)
