package app.reward3

/** One treasure box of the wheel tab: status 0 locked, 1 ready to open, 2 opened; opens after needTimes spins. */
data class PrizeWheelItem(
    val status: Int,
    val needTimes: Int,
)
