/*
 * Pays coins through WalletController and announces each payment on the message bus, taking every
 * amount from the config. startTask keeps a start count in preferences, and finishTask pays the
 * bonus and clears the pending flag that hasPendingTask reads.
 */
package app.task

import app.ads.splash.NoviceTaskManager
import app.reward.task.TaskManager
import app.reward2.WalletController
import app.util.Strings
import bus.MessageBus
import bus.ServiceLocator
import prefs.AppPreferences

class TaskReporterImpl : TaskManager {

    private val flagKey = Strings.StringDecoder.decode("", "")
    private val countKey = Strings.StringDecoder.decode("", "")

    override fun getRewardRate(): Float {
        return config.getRate()
    }

    /**
     * The JvmName keeps this getter's JVM signature from clashing with getRewardRate.
     */
    @get:JvmName("rewardRate")
    val rewardRate: Float get() = getRewardRate()

    override fun finishTask(isFresh: Boolean, serverTaskParams: AdRecord?) {
        val bonus = config.getBonus(isFresh)
        // The flag is cleared before paying, so from here on hasPendingTask reports false.
        AppPreferences.getInstance().putBoolean(flagKey, false)
        NoviceTaskManager.running = false
        WalletController.earnCoins(bonus)
        TaskReward(bonus).let { reward ->
            ServiceLocator.get(MessageBus::class.java).post(TaskReward::class.java.name, reward, 0L)
        }
    }

    override fun hasPendingTask(): Boolean {
        // The default is true, so a task counts as pending until finishTask stores false.
        return AppPreferences.getInstance().getBoolean(flagKey, true)
    }

    override fun startTask(taskPosition: String, serverTaskParams: AdRecord?) {
        // The count before the increment picks the tier, so the first start uses tier 0.
        val count = AppPreferences.getInstance().getInt(countKey, 0)
        AppPreferences.getInstance().putInt(countKey, count + 1)
        val reward = config.getRandomReward(count)
        WalletController.earnCoins(reward)
        TaskRecord(taskPosition, reward).let { record ->
            ServiceLocator.get(MessageBus::class.java).post(TaskRecord::class.java.name, record, 0L)
        }
    }

    /**
     * This is a getter, so every config call reaches RemoteTaskConfig, which reads the repository
     * again.
     */
    val config: TaskConfig
        get() = RemoteTaskConfig
}
