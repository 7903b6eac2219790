/*
 * Room access to the novice award task table. The observed queries re-emit the task list and the
 * received-reward total for a day mode whenever the table changes. SUM gives null when no received
 * rows match. The suspend writes update one row or mark progress.
 */
package app.dayrecord.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface NoviceAwardTaskDao {

    /**
     * 获取指定 dayMode 下的所有任务
     */
    @Query("SELECT * FROM novice_award_day_task WHERE day_mode=:dayMode")
    fun observeTasksByDayMode(dayMode: Int): Flow<List<NoviceAwardTask>>

    /**
     * 获取已领取奖励
     */
    @Query("SELECT SUM(task_reward) AS completedTaskReward FROM novice_award_day_task WHERE day_mode=:dayMode AND task_receive=1")
    fun observeCompletedTaskReward(dayMode: Int): Flow<Int?>

    /**
     * Finds the row by its primary key id and rewrites every column from the given object.
     */
    @Update
    suspend fun updateTask(task: NoviceAwardTask)

    /**
     * Sets current progress to 1 for each type-1 task in the mode whose day is at or before the
     * given day. For example, day=3 touches days 1 to 3.
     */
    @Query("UPDATE novice_award_day_task SET task_progress_current=1 WHERE day_mode=:dayMode AND day<=:day AND task_type=1")
    suspend fun markFirstTypeTasksProgressed(dayMode: Int, day: Int)

}
