/*
 * Shows a full-screen, undimmed reward dialog that the user cannot dismiss by touching outside it
 * or pressing back. On setup it plays a layer animation, and only when that animation ends does it
 * pulse the icon and ask the ad slot loader to load slot 1020. The action button logs a tracking
 * event before dismissing, while tapping the text dismisses without logging.
 */
package app.reward2

import ads.slot2.AdSlotLoader
import app.animation.createLayerAnimator
import app.animation.createPulseAnimator
import app.events.EventTracker
import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogRewardBinding
import app.util.StringDecoder
import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager

class RewardDialog : BaseBindingDialogFragment<DialogRewardBinding>() {

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * A dim amount of zero leaves the screen behind the dialog undarkened.
     */
    override fun getDimAmount(): Float = 0f

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardBinding =
        DialogRewardBinding.inflate(inflater, container, false)

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        // With both kinds of cancellation turned off, the two click listeners below are the only
        // ways to close the dialog.
        isCancelable = false
        startAnimations()

        binding.actionButton.setOnClickListener {
            EventTracker.instance.logEvent(StringDecoder.decode("", ""))
            // This dismissal still goes through if the fragment state has already been saved.
            dismissAllowingStateLoss()
        }
        binding.text.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    // Runs the layer animation first; the icon pulse and the ad slot load follow once it ends.
    fun startAnimations() {
        val iconPulseAnim = createPulseAnimator(binding.iconImage)
        val layerAnim = createLayerAnimator(binding.layer)
        layerAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                iconPulseAnim.start()
                AdSlotLoader.getInstance().loadAd(1020)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // The listener is added before start, so the end callback cannot be missed.
        layerAnim.start()
    }
}
