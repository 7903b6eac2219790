package app.reward2

/** The withdraw rule of a cash tier (flag, views and login days needed); one type under these names. */
typealias CoinExtra = TaskStatus
typealias Badge = TaskStatus
