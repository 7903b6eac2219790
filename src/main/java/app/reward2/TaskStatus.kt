/*
 * Holds view and login counts beside their required counts, with a nullable flag and a withdrawal
 * flag.
 */
package app.reward2

data class TaskStatus(
    val flag: String?,
    val viewCount: Int,
    val needViewCount: Int,
    val loginDay: Int,
    val needLoginDays: Int,
    val canWithDraw: Boolean
)
