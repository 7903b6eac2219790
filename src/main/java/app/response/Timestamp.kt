/*
 * Wraps a single Long timestamp, which ApiResponse carries as its nullable data payload.
 */
package app.response

data class Timestamp (
    val timestamp: Long
)
