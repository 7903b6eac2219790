package app.reward.task

import Edddd5dE73.AdRecord

interface TaskManager {
    fun getRewardRate(): Float
    fun finishTask(success: Boolean, serverTaskParams: AdRecord? = null)
    fun startTask(taskPosition: String, serverTaskParams: AdRecord? = null)
    fun hasPendingTask(): Boolean
}
