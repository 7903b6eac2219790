/*
 * Shows a policy dialog that cannot be cancelled, with agree and disagree buttons and a text in
 * which two stretches open the privacy and terms pages. setupViews wires both buttons to this
 * fragment's onClick and builds the clickable text. onClick sends each button to its base-class
 * callback and then dismisses the dialog. The width comes from a dimension resource and the height
 * wraps the content.
 */
package app.dialog4

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PolicyAlternateBinding
import app.splash.ViewModelBindingFragment
import app.util.Strings
import app.widget.ColorClickableSpan
import neo.android.ctscroge.tjb.R

class PolicyAlternateDialog : ViewModelBindingFragment<PolicyAlternateBinding>(), View.OnClickListener {
    override fun getWindowWidth(): Int {
        return resources.getDimension(R.dimen.size_266dp).toInt()
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setupViews() {
        // With outside touches and cancelling both turned off, touching outside the dialog or
        // pressing back does not close it.
        setOutsideTouchCancelable(false)
        isCancelable = false

        // 按钮
        binding.agreeButton.setOnClickListener(this)
        binding.disagreeButton.setOnClickListener(this)
        // 协议文本
        val span = SpannableString(getString(R.string.need_accept))
        val openPrivate: ColorClickableSpan = object : ColorClickableSpan(Color.BLACK) {
            override fun onClick(widget: View) {
                openPrivacyPage()
            }
        }
        val openTerms: ColorClickableSpan = object : ColorClickableSpan(Color.BLACK) {
            override fun onClick(widget: View) {
                openTermsPage()
            }
        }
        // Each span starts at the first occurrence of its decoded marker and covers a fixed 6
        // characters from there, so a marker at index 10 gets the span 10 to 16.
        span.setSpan(openPrivate, span.indexOf(Strings.StringDecoder("", "")), span.indexOf(Strings.StringDecoder("", "")) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(openTerms, span.indexOf(Strings.StringDecoder("", "")), span.indexOf(Strings.StringDecoder("", "")) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps on the text to the spans' onClick methods. Without it the
        // spans are drawn but do not respond.
        binding.text.setMovementMethod(LinkMovementMethod.getInstance()) // 设置可点击文本
        // A transparent highlight keeps a tapped link from showing a selection background.
        binding.text.highlightColor = Color.TRANSPARENT
        binding.text.text = span
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PolicyAlternateBinding {
        return PolicyAlternateBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        if (v == binding.agreeButton) {
            // The button is made unclickable before its callback runs, so a quick second tap does
            // not run the callback again before the dismissal takes effect.
            v?.isClickable = false
            onConfirmClicked()
            // dismissAllowingStateLoss lets the dismissal go ahead even after the host's state has
            // been saved.
            dismissAllowingStateLoss()
        } else if (v == binding.disagreeButton) {
            v?.isClickable = false
            onCancelClicked()
            dismissAllowingStateLoss()
        }
    }
}
