/*
 * Shows a dialog that reads a stored time value, shows what is left of 10,000 as formatted money,
 * and animates a progress bar and a message-view property together. setupViews sets targetPercent
 * before startAnimations reads it. Confirm runs onConfirm, then dismisses.
 */
package app.dialog2

import AppPreferences.PreferencesProvider
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog2.CountdownHelper
import app.display.AdSizeHelper
import app.events.EventTracker
import app.res.BaseBindingDialogFragment
import app.ui.binding.CountdownBinding
import app.util.StringDecoder

@Suppress("UNUSED_PARAMETER")
class CountdownDialogFragment2 : BaseBindingDialogFragment<CountdownBinding>() {
    /**
     * Read once when the fragment is constructed; 7990 is used when nothing is stored.
     */
    private val totalTime: Long = PreferencesProvider.get()
        .getLong(StringDecoder.decode("", ""), 7990L)
    /**
     * With the default 7990 this is 2010; a stored value above 10,000 makes it negative.
     */
    private val remainingTime = 10_000L - totalTime
    override fun getTrackingName(): String = StringDecoder.decode("", "")
    /**
     * Stays at 50 when no context is attached; otherwise setupViews replaces it before the
     * animation reads it.
     */
    private var targetPercent: Float = 50.0f
    var onConfirm: () -> Unit = {}

    override fun setupViews() {
        context?.let {
            targetPercent = 0.7f * AdSizeHelper.getAdWidth(it)
        }
        binding.closeButton.setOnClickListener(this::onCloseClicked)
        binding.confirmButton.setOnClickListener(this::onConfirmClicked)
        binding.messageView.text = String.format(
            StringDecoder.decode("", ""),
            CountdownHelper.formatMoney(remainingTime)
        )
        startAnimations()
    }

    private fun startAnimations() {
        // With a stored zero nothing animates, and the bar and message view keep their initial
        // state.
        if (totalTime == 0L) return
        // Integer division drops the remainder, so 7990 gives 79 steps.
        val steps = (totalTime / 100).toInt()
        val countAnimator = ValueAnimator.ofInt(0, steps)
        countAnimator.duration = 800
        countAnimator.addUpdateListener(this::onCountUpdate)
        // The end value grows with steps: at the default 50 and 79 steps it is 50 * 79 * 0.01 =
        // 39.5.
        val scaleAnimator =
            ObjectAnimator.ofFloat(binding.messageView, StringDecoder.decode("", ""),
                0.0f, targetPercent * steps * 0.01f
            )
        scaleAnimator.duration = 800
        scaleAnimator.addUpdateListener(this::onNoOpUpdate)
        val animatorSet = AnimatorSet()
        // Both run for 800 ms side by side, so the bar and the message view finish together.
        animatorSet.playTogether(countAnimator, scaleAnimator)
        animatorSet.start()
    }

    private fun onNoOpUpdate(animator: ValueAnimator) {}

    private fun onCountUpdate(animator: ValueAnimator) {
        binding.progressBar.progress = animator.animatedValue as Int
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        EventTracker.instance.trackStop(
            StringDecoder.decode("", "")
        )
        onConfirm.invoke()
        dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CountdownBinding = CountdownBinding.inflate(inflater, container, false)

    companion object {
        @JvmStatic
        fun newInstance() = CountdownDialogFragment2()
    }
}
