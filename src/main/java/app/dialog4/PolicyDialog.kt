/*
 * Builds a policy dialog that cannot be cancelled. Its description text has two clickable phrases,
 * the privacy policy string and the terms string, and each opens its page through a base-class
 * method. Agree shows loading and disagree hides loading, and each then dismisses the dialog.
 * setupViews reads binding.text and both buttons, so it relies on the binding being inflated
 * first.
 */
package app.dialog4

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PolicyBinding
import app.splash.BaseBindingFragment
import app.widget.ColorClickableSpan
import neo.android.ctscroge.tjb.R

class PolicyDialog : BaseBindingFragment<PolicyBinding>(), View.OnClickListener {
    override fun getWindowWidth(): Int {
        return resources.getDimension(R.dimen.size_266dp).toInt()
    }

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        isCancelable = false
        val text = SpannableString(getString(R.string.describe_policy_3))
        val privacyPolicy = getString(R.string.privacy_policy_3)
        // A span is added only when its phrase occurs in the description, which keeps indexOf from
        // returning -1. The span covers the first occurrence, so a 14-character phrase at index 20
        // spans 20 to 34.
        if (text.contains(privacyPolicy)) {
            val openPolicyPage: ColorClickableSpan = object : ColorClickableSpan(-16777216) {
                override fun onClick(widget: View) {
                    openPrivacyPolicy()
                }
            }
            text.setSpan(
                openPolicyPage, text.indexOf(privacyPolicy), text.indexOf(
                    privacyPolicy
                ) + privacyPolicy.length, 33
            )
        }
        val terms3 = getString(R.string.terms_3)
        if (text.contains(terms3)) {
            val openTermsPage: ColorClickableSpan = object : ColorClickableSpan(-16777216) {
                override fun onClick(widget: View) {
                    openTermsOfService()
                }
            }
            text.setSpan(
                openTermsPage, text.indexOf(terms3), text.indexOf(
                    terms3
                ) + terms3.length, 33
            )
        }
        binding.text.setMovementMethod(LinkMovementMethod.getInstance()) // 设置可点击文本
        // A highlight color of 0 has zero alpha, so tapped links show no highlight background.
        binding.text.highlightColor = 0
        binding.text.text = text
        // The buttons are wired after the text is set, and both report to this fragment's onClick.
        binding.agreeButton.setOnClickListener(this)
        binding.disagreeButton.setOnClickListener(this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PolicyBinding {
        return PolicyBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        if (v == binding.agreeButton) {
            // Clickability is dropped before the action, so a repeated tap cannot run it a second
            // time while the dismissal is pending.
            v?.isClickable = false
            showLoading()
            dismissAllowingStateLoss()
        } else if (v == binding.disagreeButton) {
            v?.isClickable = false
            hideLoading()
            dismissAllowingStateLoss()
        }
    }
}
