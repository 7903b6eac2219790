/*
 * Reads reward settings from the remote reward system, and each value that comes back as zero
 * falls back to a built-in default: rate 100, fresh bonus 1332, regular bonus 666, coin cap 5000.
 * The task reward is a per-thousand share of the cap that is left after the fresh bonus, and the
 * share shrinks as completed tasks rise.
 */
package app.task

import app.res.AppConfigRepository
import app.res.RewardConfig
import app.reward.task.TaskStore

object RemoteTaskConfig : TaskConfig {

    override fun getRate(): Float {
        return AppConfigRepository.getRewardSystem().rate.toFloat().takeIf { it != 0f } ?: 100f
    }

    override fun getBonus(isFresh: Boolean): Int {
        return if (isFresh) {
            // If the settings provider is disabled, a fresh task pays the fresh bonus minus the
            // regular bonus. With the defaults that is 1332 - 666 = 666.
            if (TaskStore.SettingsProvider.isEnabled()) {
                AppConfigRepository.getRewardSystem().freshBonus.takeIf { it != 0 } ?: 1332
            } else {
                (AppConfigRepository.getRewardSystem().freshBonus
                    .takeIf { it != 0 } ?: 1332) - (AppConfigRepository.getRewardSystem().regularBonus
                    .takeIf { it != 0 } ?: 666)
            }
        } else {
            AppConfigRepository.getRewardSystem().regularBonus.takeIf { it != 0 } ?: 666
        }
    }

    override fun getRandomReward(completeTaskNum: Int): Int {
        // With the defaults, whole is 5000 - 1332 = 3668.
        val whole = getCoinLimit() - (AppConfigRepository.getRewardSystem().freshBonus
            .takeIf { it != 0 } ?: 1332)
        val part = when {
            // For 0 to 2 completed tasks with the defaults, this gives 3668 * 133 = 487844, which
            // becomes 487 after the division below.
            completeTaskNum < 3 -> whole * 133
            completeTaskNum < 6 -> whole * 73
            completeTaskNum < 10 -> whole * 28
            completeTaskNum < 14 -> whole * 13
            completeTaskNum < 18 -> whole * 5
            // This return leaves the function directly, so 22 or more completed tasks give 1
            // without reaching the division.
            completeTaskNum >= 22 -> return 1
            // from 18 to 21 completed tasks the remainder is used unscaled
            else -> whole
        }
        // Float division followed by toInt truncates toward zero. For example, 3668 * 73 = 267764
        // yields 267.
        return (part / 1000f).toInt()
    }

    override fun getRandomStep(): Int {
        // Both ends are inclusive, so the step is 1 to 10.
        return (1..10).random()
    }

    override fun getCoinLimit(): Int {
        return AppConfigRepository.getRewardSystem().coinLimit.takeIf { it != 0 } ?: 5000
    }
}

// The reward system's values under the names this config reads.
private val RewardConfig.rate get() = tokenRate
private val RewardConfig.freshBonus get() = noviceDoubleRewardGet
private val RewardConfig.regularBonus get() = noviceRewardGet
private val RewardConfig.coinLimit get() = rewardCeilingValue
