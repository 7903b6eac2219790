/*
 * Does nothing when the guide appears; on its dismissal, it logs a tracking event and then shows
 * the withdraw-task dialog.
 */
package app.ads.ui

import app.events.EventTracker
import app.reward2.WithdrawTaskDialog
import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogWithdrawTaskBinding as WithdrawTaskBinding
import app.util.StringDecoder
import com.binioter.guideview.GuideBuilder

class GuideDismissListener(private val homeFragment: HomeFragment) : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {

    }

    override fun onDismiss() {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
        val dialog: BaseBindingDialogFragment<WithdrawTaskBinding> = WithdrawTaskDialog()
        // Uses the home fragment's child manager, so the dialog belongs to that fragment.
        dialog.show(homeFragment.childFragmentManager, StringDecoder.decode("", ""))
    }
}
