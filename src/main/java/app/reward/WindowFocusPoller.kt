/*
 * Polls the layout's window focus, logging each sample next to the stored value. It calls
 * setFocused only when focus changed and then stores the new state.
 */
package app.reward

import analytics.AnalyticsTracker2
import app.util.StringDecoder
import kotlinx.coroutines.delay

// Checks the layout's window focus every 333 ms and applies changes.
suspend fun RewardDialogFragment.pollWindowFocus() {
    delay(333L)
    // The loop ends only when the coroutine is cancelled at a delay.
    @Suppress("InfiniteLoopStatement")
    while (true) {
        val windowFocus = binding.layout.hasWindowFocus()
        AnalyticsTracker2.log(
            StringDecoder.decode("", "") +
                    windowFocus + StringDecoder.decode("", "") +
                    windowFocused
        )
        if (windowFocused != windowFocus) {
            if (windowFocus) setFocused(true) else setFocused(false)
            windowFocused = windowFocus
        }
        delay(333L)
    }
}
