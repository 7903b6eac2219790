/*
 * Defines the API error with fixed code -9002 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ServiceBusyError : ApiError(
    -9002,
    StringDecoder.decode("", "")
)
