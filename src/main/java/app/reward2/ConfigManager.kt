package app.reward2

import app.reward.task.TaskStore

/** The wallet's reading of the task settings: the daily sign-in reset time and the coin rate. */
object ConfigManager {

    /** When the sign-in claim opens again (set to the next 00:00 after a claim). */
    val zeroTime: Long get() = TaskStore.getZeroTime()

    val remoteConfig: Rates get() = Rates

    val config: Rates get() = Rates

    object Rates {
        /** Coins per displayed unit. */
        val rewardRate: Float get() = TaskStore.getLocalTaskManager().getRewardRate()

        val coinRate: Float get() = rewardRate
    }
}
