/*
 * Shows a sign-in dialog built from DialogSignInBinding. setupViews wires the cancel and confirm
 * buttons, and each of them simply closes the dialog.
 */
package ads.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogSignInBinding
import app.util.StringDecoder

class SignInDialog : BaseBindingDialogFragment<DialogSignInBinding>() {

    companion object {
        @JvmStatic
        fun newInstance() = SignInDialog()
    }

    /**
     * Name handed to the base class for tracking, taken from a decoded string.
     */
    override fun getTrackingName(): String {
        return StringDecoder.decode("", "")
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogSignInBinding {
        return DialogSignInBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        binding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
        binding.confirmButton.setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * Confirm and cancel behave the same: neither records anything, and each only dismisses.
     */
    private fun onConfirmClick(ignoredV: View) {
        dismiss()
    }

    private fun onCancelClick(ignoredV: View) {
        dismiss()
    }
}
