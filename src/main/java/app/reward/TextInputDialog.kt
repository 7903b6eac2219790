/*
 * Shows the preset text with cancel and confirm buttons; each button dismisses the dialog and runs
 * its matching caller-supplied callback.
 */
package app.reward

import app.res.BaseBindingDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.AppHost
import app.ui.binding.TextInputDialogBinding
import app.util.Strings

class TextInputDialog : BaseBindingDialogFragment<TextInputDialogBinding>() {

    var onConfirm: () -> Unit = {}

    var onCancel: () -> Unit = {}

    /**
     * Read only once, in setupViews, so assign it before the views are set up.
     */
    var text: String = ""

    override fun getTrackingName(): String {
        return Strings.StringDecoder.decode("","")
    }
    override fun setupViews() {
        binding.textView.text = text
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(v: View) {
        dismiss()
        onCancel()
    }

    private fun onConfirmClick(v: View) {
        // Unlike cancel, the callback runs before dismissal, so it executes while the dialog is
        // still shown.
        onConfirm()
        dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): TextInputDialogBinding {
        return TextInputDialogBinding.inflate(inflater, container, false)
    }

}
