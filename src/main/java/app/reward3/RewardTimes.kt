/*
 * Groups three integer counts into one value with generated equality and copying.
 */
package app.reward3

data class RewardTimes(
    val freeTimes: Int,
    val increaseTimes: Int,
    val awardedTimes: Int
)
