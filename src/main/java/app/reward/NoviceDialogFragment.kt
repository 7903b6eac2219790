/*
 * A dialog with two exits: the close button only dismisses it, while the details button first
 * opens the current app's details page and then dismisses.
 */
package app.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseBindingDialogFragment
import app.ui.binding.NoviceDialogBinding
import app.utils.AppUtils
import app.util.StringDecoder

class NoviceDialogFragment : BaseBindingDialogFragment<NoviceDialogBinding>() {

    override fun getTrackingName() = StringDecoder.decode("", "")

    override fun setupViews() {
        binding.closeButton.setOnClickListener { dismiss() }
        binding.detailsButton.setOnClickListener {
            AppUtils.openCurrentAppDetails(requireContext())
            dismiss()
        }
    }

    /**
     * attachToRoot is false, so this call does not add the inflated layout to the container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        NoviceDialogBinding.inflate(inflater, container, false)
}
