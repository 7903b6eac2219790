/*
 * Shows a dialog with one card holding a title, subtitle and action button, and sends card taps
 * and button taps to two separate callbacks.
 */
package app.location.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MealItemBinding
import app.res.BaseBindingDialogFragment
import app.util.StringDecoder

class MealCardItem : BaseBindingDialogFragment<MealItemBinding>() {
    override fun getTrackingName(): String =
        StringDecoder.decode("", "")

    var title: String = StringDecoder.decode("", "")
    var subtitle: String = StringDecoder.decode("", "")
    var actionLabel: String = StringDecoder.decode("", "")
    /**
     * Both callbacks default to no-ops, so taps do nothing unless a caller assigns them.
     */
    var onPrimaryClick: () -> Unit = {}
    var onActionClick: () -> Unit = {}

    /**
     * Copies the fields into the views only here, so later field changes don't reach the shown
     * views.
     */
    override fun setupViews() {
        binding.titleText.setText(title)
        binding.subtitleText.setText(subtitle)
        binding.actionButton.setText(actionLabel)
        binding.card.setOnClickListener { onPrimaryClick() }
        binding.actionButton.setOnClickListener { onActionClick() }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MealItemBinding {
        return MealItemBinding.inflate(inflater, container, false)
    }
}
