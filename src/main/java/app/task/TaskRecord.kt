/*
 * Holds a task's position text and its reward amount, and is posted on the message bus when a task
 * starts. Both the getters and the properties return these same two values.
 */
package app.task

import app.util.Strings

data class TaskRecord(private val taskPosition: String, private val taskReward: Int) {

    fun getPositionText(): String {
        return taskPosition
    }

    fun getRewardAmount(): Int {
        return taskReward
    }

    // The names the listeners read.
    val position: String get() = taskPosition
    val reward: Int get() = taskReward

    override fun toString() = buildString {
        append(Strings.StringDecoder.decode("", ""))
        append(taskPosition)
        append(Strings.StringDecoder.decode("", ""))
        append(taskReward)
        append(')')
    }
}
