/*
 * A single-method callback that implementers use to react to a reward.
 */
package app.reward

interface OnRewardListener {
    fun onReward()
}
