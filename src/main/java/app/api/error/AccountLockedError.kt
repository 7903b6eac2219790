/*
 * Defines the API error with fixed code -7001 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class AccountLockedError : ApiError(
    -7001,
    StringDecoder.decode("", "")
)
