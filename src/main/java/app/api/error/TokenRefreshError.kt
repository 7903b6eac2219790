/*
 * Defines the API error with fixed code -7002 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class TokenRefreshError : ApiError(
    -7002,
    StringDecoder.decode("", "")
)
