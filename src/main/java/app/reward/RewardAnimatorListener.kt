/*
 * Shows the dialog's reward view when the progress animation ends; Android also calls
 * onAnimationEnd after a cancel.
 */
package app.reward

import android.animation.Animator
import app.utils.showView

class RewardAnimatorListener(private val dialog: CoinRewardDialog) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        showView(dialog.binding.rewardView)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
