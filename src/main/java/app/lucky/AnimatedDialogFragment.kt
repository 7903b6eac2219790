/*
 * Shows a full-screen, undimmed dialog with wallet progress out of five and animates it in two
 * stages. A short entrance animator scales and fades in the highlight view. Its
 * AnimatorChainListener then starts two endlessly repeating animators: a close-button pulse and a
 * vertical bob of the panel. All three animators are passed to cancelOnDestroy so they are bound
 * to the dialog's teardown. Both buttons only dismiss the dialog.
 */
package app.lucky

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import app.animation.cancelOnDestroy
import app.reward2.WalletController
import app.res.BaseBindingDialogFragment
import app.ui.binding.AnimatedDialogBinding
import app.util.StringDecoder

class AnimatedDialogFragment : BaseBindingDialogFragment<AnimatedDialogBinding>() {

    override fun getDimAmount(): Float = 0f

    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AnimatedDialogBinding {
        return AnimatedDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // Moves the panel between -10 and 10 px on Y and reverses every 700 ms without end, so one
        // full up-and-down swing takes 1400 ms.
        val panelAnimator = ValueAnimator.ofFloat(-10f, 10f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.panel.translationY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateInterpolator()
            duration = 700
        }
        // Pulses the close button between full size and 90 percent. No duration is set, so the
        // ValueAnimator default applies.
        val closeAnimator = ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.closeButton.scaleX = value
                binding.closeButton.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        // Grows the highlight from 0.3 to 1 in scale and alpha over 300 ms. The overshoot
        // interpolator briefly pushes the value past 1 before it settles.
        ValueAnimator.ofFloat(0.3f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.highlight.scaleX = value
                binding.highlight.scaleY = value
                binding.highlight.alpha = value
            }
            interpolator = OvershootInterpolator()
            duration = 300
            // The two loops start only from onAnimationEnd, so they stay idle while the entrance
            // runs.
            addListener(AnimatorChainListener(closeAnimator, panelAnimator))
            cancelOnDestroy(this, closeAnimator, panelAnimator)
            start()
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.doneButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        val walletController = WalletController.instance
        val completedCount = walletController.completedCount
        // Multiplying before dividing keeps integer precision: 3 completed gives 3 * 100 / 5 = 60,
        // whereas 3 / 5 * 100 would give 0.
        binding.progressBar.progress = completedCount * 100 / 5
        binding.maxLabel.text = "/5"
        binding.countLabel.text = completedCount.toString()
    }

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    /**
     * Takes the two looping animators and starts both once the animation it listens to ends. The
     * start, cancel and repeat callbacks do nothing.
     */
    class AnimatorChainListener(
        private val scaleAnimator: ValueAnimator,
        private val translationAnimator: ValueAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            scaleAnimator.start()
            translationAnimator.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
