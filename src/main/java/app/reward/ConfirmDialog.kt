/*
 * Shows a full-screen confirmation dialog with an optional title, a message and confirm and cancel
 * buttons. Each button runs a caller-supplied callback and then dismisses the dialog. Callers
 * build it through create, may then assign onCancel and the button texts, and call showDialog.
 * setupViews copies these fields into the binding's views and wires the click listeners.
 */
package app.reward

import app.base.BindingDialogFragment
import app.ui.binding.DlConfirmBinding2
import app.util.Strings
import app.utils.hideGone
import app.utils.showView
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import kotlin.jvm.JvmStatic

class ConfirmDialog : BindingDialogFragment<DlConfirmBinding2>() {

    var title: String = ""

    var message: String = ""

    var onConfirm : () -> Unit = {}

    var onCancel : () -> Unit = {}

    var confirmText: String = Strings.decode("", "")

    var cancelText: String = Strings.decode("", "")

    override fun getTrackingName() = fragmentTag

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    companion object {
        @JvmField
        val fragmentTag = Strings.decode("", "")

        @JvmStatic
        fun create(title: String = "", msg: String = "", confirm:  () -> Unit = {}): ConfirmDialog {
            return ConfirmDialog().apply {
                this.title = title
                this.message = msg
                this.onConfirm = confirm
            }
        }
    }

    fun showDialog(fm: FragmentManager) {
        // Every instance is shown under the same companion tag.
        this.show(fm, fragmentTag)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DlConfirmBinding2 {
        return DlConfirmBinding2.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // Both outside touches and back presses are disabled, so only the three clickable views
        // below close the dialog.
        setOutsideTouchCancelable(false)
        isCancelable = false

        binding.messageView.text = message
        binding.titleView.text = title

        // A title that is empty or only whitespace hides the title view entirely.
        if (title.isBlank()) {
            hideGone(binding.titleView)
        } else {
            showView(binding.titleView)
        }

        binding.cancelView.text = cancelText
        binding.confirmView.text = confirmText


        // 关闭
        binding.dismissView.setOnClickListener {
            dismiss()
        }

        binding.confirmView.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            onConfirm()
            dismiss()
        }

        binding.cancelView.setOnClickListener {
            onCancel()
            dismiss()
        }
    }


}
