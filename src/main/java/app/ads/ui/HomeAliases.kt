package app.ads.ui

typealias HomeGuideListener = GuideDismissListener
typealias HomeGuideComponent = GuideTipStyle
typealias ProgressUpdate = HomeFragment.FormatTextUpdateListener

/** Fetches the first-task status again from the server. */
fun app.reward.task.TaskStore.refresh() = SettingsProvider.fetchStatus()

/** The day's task is done: the local task manager has no pending task left. */
fun app.reward.task.TaskStore.isCompleted() = !hasPendingTask()
