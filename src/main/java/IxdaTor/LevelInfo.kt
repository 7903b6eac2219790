package IxdaTor

data class LevelInfo(
    val levelInt: Int,
    val levelStatus: CellState,
    val reward: Boolean
)
