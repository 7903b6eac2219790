package app.reward2

// The withdraw status of a wallet item (flag, view and login-day counts, canWithDraw) stands
// under these names too; TaskStatus holds it.
typealias CoinExtra = TaskStatus

typealias Badge = TaskStatus
