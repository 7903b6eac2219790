/*
 * A dialog the user cannot cancel; callers open and close it through the two helpers, which check
 * isAdded so that repeated calls do nothing.
 */
package app.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.res.BaseBindingDialogFragment
import app.ui.binding.WithdrawItem
import app.util.StringDecoder

class WithdrawDialogFragment : BaseBindingDialogFragment<WithdrawItem>() {

    override fun getTrackingName() = StringDecoder.decode("", "")

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        isCancelable = false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        WithdrawItem.inflate(inflater, container, false)

    fun dismissIfAdded() {
        // dismissAllowingStateLoss lets this run even after the host has saved its state.
        if (isAdded) dismissAllowingStateLoss()
    }

    fun showIfNotAdded(fm: FragmentManager) {
        if (!isAdded) show(fm, StringDecoder.decode("", ""))
    }
}
