/*
 * Shows a message dialog with cancel and confirm buttons, taking the optional message from the
 * fragment arguments. Cancel dismisses the dialog, while confirm only runs the onConfirm callback
 * that the caller assigned.
 */
package app.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.InfoDialogFragment
import app.util.Strings

/**
 * 提示弹窗，带取消和确认按钮
 */
class PromptDialog : BaseBindingDialogFragment<InfoDialogFragment>() {

    companion object {
        fun newInstance(hint: String?=null): PromptDialog {
            val fragment = PromptDialog()
            val args = Bundle()
            // A null hint is stored as is, so setupViews skips the message text and the layout
            // default stays.
            args.putString(Strings.decode("", ""), hint)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Defaults to a no-op and lives only on this instance, not in the arguments.
     */
    var onConfirm: () -> Unit={}


    override fun getTrackingName() = Strings.decode("", "")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InfoDialogFragment {
        return InfoDialogFragment.inflate(inflater, container, false)
    }

    override fun setupViews() {
        arguments?.getString(Strings.decode("", ""))?.let {
            binding.messageText.text = it
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            // The dialog stays open unless the callback dismisses it.
            onConfirm.invoke()
        }
    }

}
