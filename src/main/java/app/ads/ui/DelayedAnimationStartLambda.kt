/*
 * Waits 400 ms in the calling coroutine, then starts the animator; cancellation during the wait
 * skips the start.
 */
package app.ads.ui

import android.animation.ValueAnimator
import kotlinx.coroutines.delay

class DelayedAnimationStartLambda(
    private val animator: ValueAnimator,
) {
    suspend operator fun invoke() {
        delay(400)
        animator.start()
    }
}
