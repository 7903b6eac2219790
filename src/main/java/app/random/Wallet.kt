package app.random

/**
 * The totals block of a [UserList]: how many entries and the money they add up to.
 */
data class Wallet(
    var count: Int = 0,
    var money: Int = 0
)
