/*
 * Shows a dialog whose only wired control is a close button. createBinding inflates DialogBinding2
 * without attaching it to the container, and setupViews makes the button dismiss the dialog.
 */
package app.reward2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogBinding2
import app.util.Strings.StringDecoder

class DismissDialogFragment : BaseBindingDialogFragment<DialogBinding2>() {

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    override fun setupViews() {
        binding.apply {
            closeButton.setOnClickListener(this@DismissDialogFragment::onCloseClicked)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogBinding2 {
        return DialogBinding2.inflate(inflater, container, false)
    }

    private fun onCloseClicked(view: View) {
        // Dismisses even after state is saved instead of throwing, at the cost of the dismissal
        // possibly being lost on restore.
        dismissAllowingStateLoss()
    }
}
