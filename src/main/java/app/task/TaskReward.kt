/*
 * Holds the bonus amount that finishTask posts on the message bus. getRewardAmount and reward both
 * return it.
 */
package app.task

import app.util.Strings

data class TaskReward(private val taskReward: Int) {

    fun getRewardAmount(): Int {
        return taskReward
    }

    // The name the listeners read.
    val reward: Int get() = taskReward

    override fun toString() = buildString {
        append(Strings.StringDecoder.decode("", ""))
        append(taskReward)
        append(')')
    }
}
