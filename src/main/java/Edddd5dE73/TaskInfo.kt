package Edddd5dE73

data class TaskInfo(
    val code: Int,
    val taskPosition: String,
    val taskReward: Int
)
