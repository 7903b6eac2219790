/*
 * Holds a level number, its CellState and a reward flag; level and status only alias the
 * constructor fields.
 */
package crossword

data class LevelInfo(
    val levelInt: Int,
    val levelStatus: CellState,
    val reward: Boolean
) {
    val level: Int get() = levelInt
    val status: CellState get() = levelStatus
}
