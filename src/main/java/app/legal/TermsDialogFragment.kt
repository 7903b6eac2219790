/*
 * Shows a bottom-anchored dialog whose message text holds one colored clickable span that opens a
 * web page. setupViews routes both buttons to this fragment's onClick and builds the span between
 * two marker positions in the message. Cancel reports to the constructor listener or, failing
 * that, the host activity.
 */
package app.legal

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.statusbar.StatusBarHelper
import app.ui.binding.TermsBinding
import app.util.StringDecoder
import app.webpage.WebPageActivity
import app.widget.ColorClickableSpan

class TermsDialogFragment(
    val cancellationListener: CancelListener? = null
) : BaseBindingDialogFragment<TermsBinding>(), View.OnClickListener {

    override fun getTrackingName(): String =
        StringDecoder.decode("","")
    override fun getGravity() = Gravity.BOTTOM

    override fun setupViews() {
        StatusBarHelper.updateStatusBar(requireActivity(), false)
        binding.dismissButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        val message = SpannableString(getString(ResourceIds.StringRes.termsMessage))
        val color = Color.parseColor(StringDecoder.decode("",""))
        message.setSpan(
            object : ColorClickableSpan(color) {
                override fun onClick(widget: View) {
                    WebPageActivity.start(requireContext(), StringDecoder.decode("",""))
                }
            },
            message.indexOf(StringDecoder.decode("",""))+1,
            message.indexOf(StringDecoder.decode("","")),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the text never reach the span's onClick.
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tint drawn while the span is pressed.
        binding.messageText.highlightColor = Color.TRANSPARENT
        binding.messageText.text = message
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TermsBinding {
        return TermsBinding.inflate(inflater, container, false)
    }
    
    override fun onClick(view: View?) {
        when (view?.id) {
            ResourceIds.ViewIdRes.dismissButton -> dismissAllowingStateLoss()
            // With no constructor listener, the host activity must implement CancelListener, or
            // this cast throws ClassCastException.
            ResourceIds.ViewIdRes.cancelButton -> (cancellationListener ?: requireActivity() as CancelListener).onCancel()
        }
    }
}
