package app.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.utils.showView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoinRewardDialog {


    private suspend fun showCoinAfterDelay(taskCompletedMessage: TaskRecord) {
        delay(250)
        coinNum = taskCompletedMessage.reward
        binding.coinText.text = (coinNum / TaskStore.getInstance().rewardRate).toString()
    }

    // Once the preceding animation ends: pop in the coin layer, then fade in the coin views.
    private class LaunchOnEndListener(private val dialog: CoinRewardDialog) :
        Animator.AnimatorListener {

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            dialog.lifecycleScope.launch {
                dialog.binding.coinText.text = (dialog.coinNum / TaskStore.getInstance().rewardRate).toString()
                showView(dialog.binding.coinLayer)
                val valueAnimator = ValueAnimator.ofFloat(0.75f, 1.1f, 1.0f)
                valueAnimator.duration = 600L
                valueAnimator.interpolator = LinearInterpolator()
                valueAnimator.addUpdateListener {
                    dialog.binding.coinLayer.scaleX = valueAnimator.animatedValue as Float
                    dialog.binding.coinLayer.scaleY = valueAnimator.animatedValue as Float
                }
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationEnd(animator: Animator) {
                        dialog.startCollectingAds()
                        showView(dialog.binding.coinTipView)
                        val valueAnimator2 = ValueAnimator.ofFloat(0.3f, 1.0f)
                        valueAnimator2.duration = 150L
                        valueAnimator2.addUpdateListener {
                            dialog.binding.coinIcon.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinBg.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinGlow.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinShine.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinRing.alpha = valueAnimator2.animatedValue as Float
                            dialog.binding.coinShadow.alpha = valueAnimator2.animatedValue as Float
                        }
                        valueAnimator2.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationCancel(animator: Animator) {}

                            override fun onAnimationEnd(animator: Animator) {
                                dialog.startCollectingRewards()
                            }

                            override fun onAnimationRepeat(animator: Animator) {}

                            override fun onAnimationStart(animator: Animator) {}
                        })
                        valueAnimator2.start()
                    }

                    override fun onAnimationRepeat(animator: Animator) {}

                    override fun onAnimationStart(animator: Animator) {}
                })
                valueAnimator.start()
            }
        }

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }
}
