package app.random

/**
 * The signed-in user as the withdraw page shows them: name and avatar (the page refreshes them
 * from the user info), level, verification and coins (none known until set).
 */
object UserProfile {
    var nickname: String = ""
    var avatarUrl: String = ""
    var userLevel: Int = 0
    var verified: Boolean = false
    var coinCount: Long = 0L

    fun getLevel(): Int = userLevel

    fun isVerified(): Boolean = verified

    fun getCoins(): Long = coinCount
}
