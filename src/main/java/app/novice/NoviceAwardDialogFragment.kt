/*
 * A full-screen dialog that cannot be cancelled. It scales its confirm button in with an
 * overshoot, and once that finishes it spins a ring forever. Tapping the button logs a click, adds
 * a NoviceAwardDialog to the activity and dismisses this dialog. The rotation waits for the scale
 * animation's end callback, so the two run one after the other.
 */
package app.novice

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import app.events.Analytics
import app.res.BaseBindingDialogFragment
import app.util.Strings
import app.databinding.NoviceAwardDialogBinding
import app.statusbar.StatusBarHelper

class NoviceAwardDialogFragment : BaseBindingDialogFragment<NoviceAwardDialogBinding>() {

    override fun getTrackingName(): String {
        return Strings.decode("","")
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NoviceAwardDialogBinding {
        return NoviceAwardDialogBinding.inflate(inflater, container, false)
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setupViews() {
        // Cancel is turned off both ways, so in this code the button's click handler is what
        // closes the dialog.
        StatusBarHelper.setFullscreen(requireActivity(), false)
        setOutsideTouchCancelable(false)
        setCancelable(false)

        // 按钮缩放弹出动画
        val animator = ValueAnimator.ofFloat(0.2f, 1.0f)
        animator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            binding.confirmButton.scaleX = fraction
            binding.confirmButton.scaleY = fraction
        }

        // With tension 1.3 the value briefly passes 1.0 before settling, so the button grows
        // slightly too large and then snaps back.
        animator.setInterpolator(OvershootInterpolator(1.3f))
        animator.setDuration(400)
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                // The single target animates the property from its current value to 360. With a
                // 7000 ms linear run restarted endlessly, the ring makes one steady turn every 7
                // seconds.
                val animator = ObjectAnimator.ofFloat(
                    binding.rotatingRing, Strings.decode("",""), 360f
                )
                animator.duration = 7000 // 7秒
                animator.interpolator = LinearInterpolator()
                animator.repeatMode = ObjectAnimator.RESTART
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.start()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }

        })
        animator.start()

        binding.confirmButton.setOnClickListener {
            Analytics.instance.trackClick(Strings.decode("",""))
            // Committing with state loss allowed avoids an exception if the activity state was
            // already saved. The new dialog is added before this one is dismissed.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(NoviceAwardDialog(), Strings.decode("",""))
                .commitAllowingStateLoss()
            dismissAllowingStateLoss()
        }
    }

}
