/*
 * Builds the callback run when the dialog's countdown ends: it hides the countdown text, disables
 * the action button, notifies the host, then requests the slot 2000 ad with the dialog as
 * listener.
 */
package app.reward

import ads.slot2.AdSlotLoader
import androidx.core.timer.Interval
import androidx.lifecycle.lifecycleScope
import app.utils.hideInvisible

fun RewardDialogFragment.CountdownFinishLambda(): (interval: Interval, total: Long) -> Unit =
    { _, _ ->
        binding.countdownText.hideInvisible()
        binding.actionButton.isClickable = false
        invokeHostTertiary()
        AdSlotLoader.getInstanceLazy().requestAd(slotId = 2000, listener = this@CountdownFinishLambda, scope = lifecycleScope)
    }
