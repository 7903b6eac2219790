/*
 * Immutable row data; an adornRes of 0 hides the adornment image.
 */
package Deeeee3956D

data class FuncItem(
  val alias: String,
  val iconRes: Int,
  val adornRes: Int,
  val title: String,
  val description: String,
  val backgroundColor: Int,
)
