/*
 * Presents a dialog fragment whose close button dismisses it; setupViews wires that button through
 * binding, the DialogBinding view built by createBinding.
 */
package app.dialog3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogBinding
import app.util.StringDecoder

class DismissDialog : BaseBindingDialogFragment<DialogBinding>() {

    override fun getTrackingName() = StringDecoder.decode("", "")

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        binding.closeButton.setOnClickListener { onCloseClicked() }
    }

    /**
     * Inflates without attaching to container and returns the view, so the fragment adds it
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogBinding.inflate(inflater, container, false)

    private fun onCloseClicked() {
        dismiss()
    }
}
