/*
 * A dialog that cannot be closed for its first three seconds. setupViews dims and disables the
 * dismiss button, then starts a ValueAnimator whose updates rewrite the countdown text each frame
 * and whose end listener restores full opacity, clickability and a final text. Outside touches do
 * not cancel it.
 */
package app.dialog2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.CountdownDialogBinding
import app.util.Strings

class CountdownDialogFragment : BaseBindingDialogFragment<CountdownDialogBinding>() {

    override fun getTrackingName(): String = Strings.StringDecoder.decode("", "")

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        binding.dismissButton.setOnClickListener { dismiss() }
        binding.dismissButton.alpha = 0.5f
        // This must follow setOnClickListener, because Android makes a view clickable again when a
        // click listener is set.
        binding.dismissButton.isClickable = false
        startCountdown()
    }

    // Counts down from 3 to 0 over three seconds, then enables the dismiss button.
    fun startCountdown() {
        val total = 3
        val anim = ValueAnimator.ofInt(total, 0)
        anim.duration = 3_000

        anim.addUpdateListener {
            // ofInt gives an Int, truncated from the interpolated value. For example, 3 + 0.5 × (0
            // − 3) = 1.5 shows as 1.
            val v = it.animatedValue as Int
            binding.countdownText.text =
                String.format(Strings.StringDecoder.decode("", ""), v.toString())
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Runs once when the animation finishes. Until then the button keeps alpha 0.5 and
            // ignores taps.
            override fun onAnimationEnd(animation: Animator) {
                binding.dismissButton.alpha = 1f
                binding.dismissButton.isClickable = true
                // This replaces the formatted digit text left by the last update.
                binding.countdownText.text = Strings.StringDecoder.decode("", "")
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.start()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): CountdownDialogBinding = CountdownDialogBinding.inflate(inflater, container, false)

    companion object {

        fun newInstance(): CountdownDialogFragment {
            return CountdownDialogFragment()
        }
    }
}
