/*
 * Bottom-anchored dialog with two buttons: close records a tracking event and dismisses; empower
 * records a tracking event and hands off to an optional listener, leaving the dialog open. Event
 * names join the dialog's tracking name with a suffix. The listener lives in a public field set
 * directly or through setOnEmpowerListener.
 */
package app.reward2

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.events.Analytics
import app.res.BaseBindingDialogFragment
import app.res.StringResViewModel
import app.ui.binding.FragmentWithdrawBinding
import app.util.StringDecoder

class WithdrawDialog : BaseBindingDialogFragment<FragmentWithdrawBinding>() {
    val viewModel by viewModels<StringResViewModel>()
    
    /**
     * Kept only in memory, so a dialog the system recreates has no listener until one is set
     * again.
     */
    var empowerListener: EmpowerListener? = null

    override fun getTrackingName() = StringDecoder.decode("", "")

    override fun getGravity() = Gravity.BOTTOM

    override fun setupViews() {
        binding.closeButton.setOnClickListener {
            Analytics.instance.trackStart(
                getTrackingName() + StringDecoder.decode("", "")
            )
            // Allows dismissal after the host's state is saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        binding.empowerButton.setOnClickListener {
            Analytics.instance.trackStart(
                getTrackingName() + StringDecoder.decode("", "")
            )
            empowerListener?.onEmpower()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentWithdrawBinding.inflate(inflater, container, false)

    fun setOnEmpowerListener(listener: EmpowerListener) {
        empowerListener = listener
    }

    interface EmpowerListener {
        fun onEmpower()
    }
}
