/*
 * Pairs a label name with the color int used for its background.
 */
package app.widget

internal data class LabelStyle(val name: String, val backgroundColor: Int)
