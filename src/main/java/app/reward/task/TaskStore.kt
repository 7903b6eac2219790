package app.reward.task

import app.prefs.PreferencesProvider
import app.task.AdRecord
import app.task.FirstTaskReporter
import app.task.TaskConfig
import app.task.TaskReporterImpl
import app.util.StringDecoder

/**
 * Forwards task events to the local and the coin-balance task managers
 * and keeps task counters and a zero time in the preferences store.
 */
object TaskStore : TaskManager {

    private val taskManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TaskReporterImpl() }
    private val coinBalanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirstTaskReporter() }

    val localTaskManager: TaskReporterImpl get() = taskManagerLazy.value
    val coinBalanceTaskManager: TaskManager get() = coinBalanceLazy.value

    // Renamed on the JVM so it does not clash with the property getter above.
    @JvmName("getLocalTaskManager1")
    fun getLocalTaskManager(): TaskManager = localTaskManager

    // The forms the callers use for the same object and the same managers.
    val instance: TaskStore get() = this
    @JvmName("getInstance1")
    fun getInstance(): TaskStore = this
    val coinBalance: TaskManager get() = coinBalanceTaskManager
    @JvmName("getCoinBalance1")
    fun getCoinBalance(): TaskManager = coinBalanceTaskManager
    val SettingsProvider: FirstTaskReporter get() = coinBalanceLazy.value
    @get:JvmName("rewardRate")
    val rewardRate: Float get() = getRewardRate()
    var zeroTime: Long
        @JvmName("zeroTime") get() = getZeroTime()
        @JvmName("zeroTime") set(value) = setZeroTime(value)
    fun lastRefreshTime(): Long = getZeroTime()
    fun config(): TaskConfig = localTaskManager.config
    fun getConfig(): TaskConfig = localTaskManager.config

    fun getDailyCount(): Int = PreferencesProvider.store().getInt(dailyCountKey, 0)
    fun getWeeklyCount(): Int = PreferencesProvider.store().getInt(weeklyCountKey, 0)
    fun getTotalCount(): Int = PreferencesProvider.store().getInt(totalCountKey, 0)
    fun getZeroTime(): Long = PreferencesProvider.store().getLong(zeroTimeKey, 0L)

    fun incrementDailyCount() { PreferencesProvider.store().putInt(dailyCountKey, getDailyCount() + 1) }
    fun incrementWeeklyCount() { PreferencesProvider.store().putInt(weeklyCountKey, getWeeklyCount() + 1) }
    fun incrementTotalCount() { PreferencesProvider.store().putInt(totalCountKey, getTotalCount() + 1) }
    fun setZeroTime(zeroTime: Long) { PreferencesProvider.store().putLong(zeroTimeKey, zeroTime) }

    /** Coins per cash unit: the local task config's rate, which the callers divide coins and tiers by. */
    override fun getRewardRate(): Float = localTaskManager.getRewardRate()

    // ── TaskManager interface ────────────────────────────────────────────────

    override fun finishTask(success: Boolean, serverTaskParams: AdRecord?) {
        localTaskManager.finishTask(success, serverTaskParams)
        coinBalanceTaskManager.finishTask(success, serverTaskParams)
    }

    override fun hasPendingTask(): Boolean = localTaskManager.hasPendingTask()

    override fun startTask(taskPosition: String, serverTaskParams: AdRecord?) {
        localTaskManager.startTask(taskPosition, serverTaskParams)
        coinBalanceTaskManager.startTask(taskPosition, serverTaskParams)
    }

    private val dailyCountKey = StringDecoder.decode("", "")

    private val weeklyCountKey = StringDecoder.decode("", "")

    private val totalCountKey = StringDecoder.decode("", "")

    private val zeroTimeKey = StringDecoder.decode("", "")
}
