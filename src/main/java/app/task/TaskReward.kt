package app.task

import app.util.Strings

data class TaskReward(private val taskReward: Int) {

    fun getRewardAmount(): Int {
        return taskReward
    }

    override fun toString() = buildString {
        append(Strings.StringDecoder.decode("", ""))
        append(taskReward)
        append(')')
    }
}
