/*
 * Defines the API error with fixed code -9006 and a StringDecoder-produced message.
 */
package app.api.error

import app.util.Strings.StringDecoder

class ServerMaintenanceError : ApiError(
    -9006,
    StringDecoder.decode("", "")
)
