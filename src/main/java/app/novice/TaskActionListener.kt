/*
 * Callbacks for a clicked task and a task status change with an overdue flag.
 */
package app.novice

import app.dayrecord.dao.NoviceAwardTask

interface TaskActionListener {
    fun onTaskClicked(task: NoviceAwardTask)
    fun onTaskStatusChanged(task: NoviceAwardTask, overdue: Boolean)
}
