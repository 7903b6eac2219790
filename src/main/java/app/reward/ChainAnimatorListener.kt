/*
 * Chains animations: when the watched animation ends, it starts the given animator and the next
 * set together, ignoring start, cancel and repeat.
 */
package app.reward

import android.animation.Animator
import android.animation.AnimatorSet

class ChainAnimatorListener(
    private val animator: Animator,
    private val nextSet: AnimatorSet
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        animator.start()
        nextSet.start()
    }
}
