package app.task

import app.res.AppHost
import app.reward.task.TaskStore

object RemoteTaskConfig : TaskConfig {

    override fun getRate(): Float {
        return AppHost.AppConfigRepository.getRewardSystem().rate.toFloat().takeIf { it != 0f } ?: 100f
    }

    override fun getBonus(isFresh: Boolean): Int {
        return if (isFresh) {
            if (TaskStore.SettingsProvider.isEnabled()) {
                AppHost.AppConfigRepository.getRewardSystem().freshBonus.takeIf { it != 0 } ?: 1332
            } else {
                (AppHost.AppConfigRepository.getRewardSystem().freshBonus
                    .takeIf { it != 0 } ?: 1332) - (AppHost.AppConfigRepository.getRewardSystem().regularBonus
                    .takeIf { it != 0 } ?: 666)
            }
        } else {
            AppHost.AppConfigRepository.getRewardSystem().regularBonus.takeIf { it != 0 } ?: 666
        }
    }

    override fun getRandomReward(completeTaskNum: Int): Int {
        val whole = getCoinLimit() - (AppHost.AppConfigRepository.getRewardSystem().freshBonus
            .takeIf { it != 0 } ?: 1332)
        val part = when {
            completeTaskNum < 3 -> whole * 133
            completeTaskNum < 6 -> whole * 73
            completeTaskNum < 10 -> whole * 28
            completeTaskNum < 14 -> whole * 13
            completeTaskNum < 18 -> whole * 5
            completeTaskNum >= 22 -> return 1
            // from 18 to 21 completed tasks the remainder is used unscaled
            else -> whole
        }
        return (part / 1000f).toInt()
    }

    override fun getRandomStep(): Int {
        return (1..10).random()
    }

    override fun getCoinLimit(): Int {
        return AppHost.AppConfigRepository.getRewardSystem().coinLimit.takeIf { it != 0 } ?: 5000
    }
}
