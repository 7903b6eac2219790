package app.ads.ui

typealias HomeGuideListener = GuideDismissListener
typealias HomeGuideComponent = GuideTipStyle
typealias ProgressUpdate = HomeFragment.FormatTextUpdateListener

/** Fetches the first-task status again from the server; [listener] is told it. */
fun app.reward.task.TaskStore.refresh(listener: app.listener.OnFirstChangeListener) {
    SettingsProvider.firstChangeListener = listener
    SettingsProvider.fetchStatus()
}

/** The day's task is done: the local task manager has no pending task left. */
fun app.reward.task.TaskStore.isCompleted() = !hasPendingTask()
