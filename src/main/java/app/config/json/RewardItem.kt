/*
 * Immutable reward with a non-null name and an integer amount.
 */
package app.config.json

data class RewardItem(
    val rewardName: String, val rewardAmount: Int
)
