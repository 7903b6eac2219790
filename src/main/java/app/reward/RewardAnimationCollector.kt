/*
 * For each emitted withdraw list, animates the dialog's progress bar from zero up to the wallet
 * coin balance divided by the reward rate. The animation runs for one second, slowing toward the
 * end, and RewardAnimatorListener reveals the reward view when it finishes. The emitted list
 * itself is not read.
 */
package app.reward

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import app.reward.task.TaskStore
import app.reward2.WalletController
import app.reward2.WithdrawItem
import kotlinx.coroutines.flow.FlowCollector

class RewardAnimationCollector(private val dialog: CoinRewardDialog) : FlowCollector<List<WithdrawItem>> {
    private suspend fun startProgressAnimation(withdrawList: List<WithdrawItem>) {
        val cashNum = (WalletController.coinBalanceFlow.value / TaskStore.localTaskManager.rewardRate)
        dialog.binding.progressBar.progress = 0
        // toInt truncates, so a balance of 1050 at rate 100 animates to 10.
        val animator = ValueAnimator.ofInt(0, cashNum.toInt())
        animator.apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Int
                dialog.binding.progressBar.progress = value
            }
            addListener(RewardAnimatorListener(dialog))
            start()
        }
    }

    override suspend fun emit(value: List<WithdrawItem>) {
        startProgressAnimation(value)
    }
}
