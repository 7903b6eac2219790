package crossword

/**
 * Where a level of the word game stands against the player's current level.
 */
enum class CellState {
    ANSWERED,
    CURRENT,
    UNANSWERED
}
