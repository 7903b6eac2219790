/*
 * Shows a full-height dialog that outside taps and back presses cannot close. It divides the
 * wallet balance by the task store's reward rate and shows the result as text, as bar progress and
 * as a formatted label. Confirm dismisses the dialog and then runs onConfirm.
 */
package app.reward

import app.res.BaseBindingDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.res.AppHost
import app.reward.task.TaskStore
import app.reward2.WalletController
import app.statusbar.StatusBarHelper
import app.ui.binding.ProgressDialogBinding
import app.util.Strings

class ProgressDialog: BaseBindingDialogFragment<ProgressDialogBinding>() {

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        isCancelable = false
        // Balance converted by the current reward rate; the bar shows a fifth of it
        val value = WalletController.balanceFlow.value / TaskStore.localTaskManager.rewardRate
        binding.valueText.text = value.toString()
        // Example: a value of 12 gives 12 / 5 = 2 (2.4 truncated if fractional), so the bar's
        // progress is 2.
        binding.progressBar.progress = (value / 5).toInt()
        binding.progressLabel.text = String.format(Strings.StringDecoder.decode("", ""), value)

        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(v: View) {
        // The dialog is dismissed first, with state loss allowed, so a click that arrives after
        // the host has saved its state does not throw; the caller is notified afterwards.
        dismissAllowingStateLoss()
        onConfirm()
    }


    /**
     * A no-op by default. It lives only on this instance, so a recreated fragment loses it unless
     * it is assigned again.
     */
    var onConfirm: () -> Unit = {}

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ProgressDialogBinding {
        return ProgressDialogBinding.inflate(inflater, container, false)
    }


    override fun onResume() {
        super.onResume()
        StatusBarHelper.setLightStatusBar(requireActivity(), true)
    }

    override fun getTrackingName() =  Strings.StringDecoder.decode("","")

    companion object {
        @JvmStatic
        fun newInstance(
            taskPosition: String = Strings.StringDecoder.decode("","")
        ): ProgressDialog {
            val fragment = ProgressDialog()
            val args = Bundle()
            // taskPosition travels in the arguments bundle, so it survives recreation; create()
            // stores the default value.
            args.putString(Strings.StringDecoder.decode("",""), taskPosition)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun create(): ProgressDialog = newInstance()
    }


    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

}
