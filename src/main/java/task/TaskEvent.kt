package task

/** Posted when a task changes: the ad screens show the task and retry dialogs. */
class TaskEvent
