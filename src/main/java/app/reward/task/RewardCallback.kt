package app.reward.task

/** Receives the result of a reward request. */
interface RewardCallback {
    fun onReward(rewardCoinNumber: Long)
    fun onError(code: Int, message: String)
}
