/*
 * Wraps a single non-null flag string in a data class compared by value.
 */
package app.reward2

data class FlagHolder(
    val flag: String
)
