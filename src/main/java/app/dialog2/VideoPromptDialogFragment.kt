/*
 * A prompt dialog. setupViews labels the CTA button and shows a highlighted remaining count from
 * CountdownHelper, or hides the description when there is nothing left. It wires three buttons
 * that each log a click and dismiss, and it starts an endless pulse on pulseView. Only
 * onConfirmButton also runs onConfirm, after dismiss. The pulse animator is handed to
 * cancelOnDestroy before it starts.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.animation.cancelOnDestroy
import app.events.Analytics
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.ui.binding.VideoPromptDialogBinding
import app.util.Strings
import app.utils.hideInvisible

class VideoPromptDialogFragment : BaseBindingDialogFragment<VideoPromptDialogBinding>() {
    override fun getTrackingName(): String = Strings.StringDecoder.decode("", "")

    /**
     * Set by the caller. It defaults to a no-op and is read at click time, so a later reassignment
     * still takes effect.
     */
    var onConfirm: () -> Unit = {}

    override fun setupViews() {
        binding.ctaButton.setPrimaryText(Strings.StringDecoder.decode("", ""))
        binding.ctaButton.setSecondaryText(Strings.StringDecoder.decode("", ""))

        val remainingCount = CountdownHelper.getRemainingCount()
        if (remainingCount > 0) {
            showVideoCount(remainingCount, requireContext())
        } else {
            // With a count of zero or below, no count text is built and the description is hidden.
            binding.descriptionText.hideInvisible()
        }

        binding.confirmButton.setOnClickListener {
            Analytics.EventTracker.instance.trackClick(Strings.StringDecoder.decode("", ""))
            dismiss()
        }
        binding.onConfirmButton.setOnClickListener {
            Analytics.EventTracker.instance.trackClick(Strings.StringDecoder.decode("", ""))
            dismiss()
            // dismiss runs first, so the callback runs after the dialog has been asked to close.
            onConfirm.invoke()
        }
        binding.laterButton.setOnClickListener {
            Analytics.EventTracker.instance.trackClick(Strings.StringDecoder.decode("", ""))
            dismiss()
        }

        startPulseAnimation()
    }

    fun startPulseAnimation() {
        // Each 600 ms cycle shrinks the view to 80% at about 300 ms and returns it to full size.
        ValueAnimator.ofFloat(1f, 0.8f, 1f).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            // RESTART begins each cycle at 1, which matches the end value, so there is no visible
            // jump.
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                binding.pulseView.scaleX = scale
                binding.pulseView.scaleY = scale
            }
            // Inside apply, `this` is the animator itself.
            cancelOnDestroy(this)
            start()
        }
    }

    // Highlights the count and a second fragment of the description text in the accent color.
    fun showVideoCount(videoCnt: Int, context: Context) {
        val originalText = String.format(Strings.StringDecoder.decode("", ""), videoCnt.toString())
        val text = videoCnt.toString()
        val text1 = Strings.StringDecoder.decode("", "")
        val color = ResourceIds.Colors.accent
        val colorSpan1 = ForegroundColorSpan(
            ResourcesCompat.getColor(context.resources, color, context.theme)
        )
        // Two span objects are needed because setting the same span instance again only moves it.
        val colorSpan2 = ForegroundColorSpan(
            ResourcesCompat.getColor(context.resources, color, context.theme)
        )
        val spannable = SpannableString(originalText)
        // indexOf returns the first match, so equal digits earlier in the template would be
        // highlighted instead. A missing match gives -1, which setSpan rejects with an exception.
        val start1 = originalText.indexOf(text)
        val start2 = originalText.indexOf(text1)
        // For example, a count of 12 found at index 6 colors indices 6 to 8. INCLUSIVE_INCLUSIVE
        // also colors text inserted at either edge.
        spannable.setSpan(colorSpan1, start1, start1 + text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(colorSpan2, start2, start2 + text1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.descriptionText.text = spannable
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): VideoPromptDialogBinding = VideoPromptDialogBinding.inflate(inflater, container, false)

    companion object {
        // Lets Java callers use VideoPromptDialogFragment.newInstance() without going through
        // Companion.
        @JvmStatic
        fun newInstance(): VideoPromptDialogFragment {
            return VideoPromptDialogFragment()
        }
    }
}
