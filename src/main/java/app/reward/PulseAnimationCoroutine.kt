/*
 * Plays the reward dialog's opening sequence as three stages, each started from the end listener
 * of the one before. The timer view scales in over 600 ms, then firstResume appears and seven
 * views fade in over 150 ms, then after a 150 ms delay hiddenImage shows, the pulse animator
 * starts on pulseImage and fragment.timer starts.
 */
package app.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.utils.showView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The novice reward dialog's coin pop-in (its timer, pulse animator and coin views).
typealias PulseFragment = NoviceRewardDialog

class PulseAnimationCoroutine(private val fragment: PulseFragment) {

    fun run() {
        fragment.binding.timer.showView()
        // Keyframes start at 75% size, overshoot to 110%, then settle at 100%, so with linear
        // timing each segment takes about 300 ms.
        val animator = ValueAnimator.ofFloat(0.75f, 1.1f, 1f)
        animator.duration = 600
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            fragment.binding.timer.scaleX = animator.animatedValue as Float
            fragment.binding.timer.scaleY = animator.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Android also calls onAnimationEnd after a cancel, so a cancelled scale still moves
            // on to the fade stage.
            override fun onAnimationEnd(animation: Animator) {
                fragment.binding.firstResume.showView()
                val alphaAnimator = ValueAnimator.ofFloat(0.3f, 1f)
                alphaAnimator.duration = 150
                alphaAnimator.addUpdateListener {
                    // All seven views read the same animatedValue, so they stay at equal alpha
                    // throughout the fade.
                    fragment.binding.fadeView1.alpha = alphaAnimator.animatedValue as Float
                    fragment.binding.dao.alpha = alphaAnimator.animatedValue as Float
                    fragment.binding.fadeView3.alpha = alphaAnimator.animatedValue as Float
                    fragment.binding.fadeView4.alpha = alphaAnimator.animatedValue as Float
                    fragment.binding.novice.alpha = alphaAnimator.animatedValue as Float
                    fragment.binding.fadeView6.alpha = alphaAnimator.animatedValue as Float
                    fragment.binding.fadeView7.alpha = alphaAnimator.animatedValue as Float
                }
                alphaAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // lifecycleScope cancels this coroutine if the fragment is destroyed
                        // during the delay, so the pulse and timer then never start.
                        fragment.lifecycleScope.launch {
                            delay(150)
                            fragment.binding.hiddenImage.showView()
                            fragment.createPulseAnimator(
                                fragment.binding.pulseImage
                            ).start()
                            // Starts about 900 ms after run() (600 + 150 + 150).
                            fragment.timer.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                alphaAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
    }

}
