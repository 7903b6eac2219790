package app.reward2

/** The outcome of a withdrawal step, handed to the withdraw listeners. */
enum class WithdrawResult {
    SUCCESS,
    FAILED,
    COIN_DISCONTENT,
    VIEW_COUNT_DISCONTENT,
    LOGIN_DAY_DISCONTENT,
    START_WITHDRAW
}
