/*
 * Contract for a task lifecycle: start a task, finish it, query pending state and rate.
 */
package app.reward.task

import app.task.AdRecord

interface TaskManager {
    fun getRewardRate(): Float
    fun finishTask(success: Boolean, serverTaskParams: AdRecord? = null)
    fun startTask(taskPosition: String, serverTaskParams: AdRecord? = null)
    fun hasPendingTask(): Boolean
}
