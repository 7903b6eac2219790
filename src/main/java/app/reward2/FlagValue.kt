/*
 * Wraps a single string flag in a value class with data equality.
 */
package app.reward2

data class FlagValue(val flag: String)
