/*
 * Refreshes the withdraw dialog's progress bar, labels and claim button from the completed task
 * count, with a fixed goal of five tasks.
 */
package app.reward2

import kotlinx.coroutines.delay
import res.R
import response.LifecycleHelper
import app.reward.task.TaskStore
import app.utils.truncateToHour

suspend fun WithdrawTaskDialog.updateProgress() {
    // Suspends for 100 ms before reading the count, so the caller must run this in a coroutine.
    delay(100)
    val currentProgress = WalletController.completedTaskCount()
    WithdrawTaskDialog.bindingOf(this).progressBar
        .progress = ((currentProgress * 100) / 5)
    WithdrawTaskDialog.bindingOf(this).progressLabel.text = getString(
        R.string.progressText,
        currentProgress, 5
    )
    WithdrawTaskDialog.bindingOf(this).hintLabel.text =
        getString(
            R.string.remainingHint,
            5
        )
    // The button is disabled and the pulse stops only when zeroTime equals the hour-truncated
    // timeSinceRefresh plus one day (86,400,000 ms); any other value enables it and restarts the
    // pulse.
    if (TaskStore.zeroTime == LifecycleHelper.timeSinceRefresh.truncateToHour() + 1000 * 60 * 60 * 24) {
        WithdrawTaskDialog.bindingOf(this).claimButton.setImageResource(R.drawable.iconDone)
        WithdrawTaskDialog.bindingOf(this).claimButton.isEnabled = false
        pulseAnimator.end()
    } else {
        WithdrawTaskDialog.bindingOf(this).claimButton.setImageResource(R.drawable.iconActive)
        WithdrawTaskDialog.bindingOf(this).claimButton.isEnabled = true
        pulseAnimator.start()
    }
}
