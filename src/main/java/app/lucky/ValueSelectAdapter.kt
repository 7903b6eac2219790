/*
 * Binds cash amounts into selectable rows, with at most one row checked through selectedIndex.
 * Changing selectedIndex notifies the old row and the new row with a payload, so only their icons
 * are redrawn through bindItemWithPayloads. A full bind also formats the amount and hides disabled
 * rows.
 */
package app.lucky

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.logging.Logger
import app.res.BaseListAdapter
import app.res.ResourceIds
import app.text.DecodedText
import app.ui.binding.ValueSelectItemBinding
import app.utils.hideGone
import app.utils.showView
import app.util.StringDecoder

class ValueSelectAdapter(context: Context) : BaseListAdapter<LuckyDrawCashItem, ValueSelectItemBinding>(context) {

    /**
     * -1 means no row is selected. The setter logs every assignment, even when the value does not
     * change.
     */
    var selectedIndex = -1
        set(value) {
            Logger.log(DecodedText.appendNumber("", "", StringBuilder(), value))
            // An unchanged value causes no refresh. Moving from 2 to 4 refreshes rows 2 and 4,
            // while moving from -1 to 0 refreshes only row 0.
            if (field != value) {
                val temp = field
                field = value
                if (temp >= 0)
                    notifyItemChanged(temp, 1)
                if (selectedIndex >= 0)
                    notifyItemChanged(selectedIndex, 1)
            }
        }

    override fun createBinding(parent: ViewGroup, viewType: Int): ValueSelectItemBinding {
        return ValueSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: ValueSelectItemBinding, data: LuckyDrawCashItem) {
        val cashAmount = data.cashNum
        // cashNum is in hundredths: 500 shows "5" and 250 shows "2.5".
        viewBinding.text.text = if (cashAmount == 0) {
            StringDecoder.decode("", "")
        } else if (cashAmount % 100 == 0) {
            (cashAmount / 100).toString()
        } else {
            (cashAmount / 100f).toString()
        }
        if (data.enable) {
            viewBinding.container.showView()
        } else {
            viewBinding.container.hideGone()
        }
        // The row's position is found by identity (===), not by equality. If the same instance
        // appears twice, its first position is used.
        viewBinding.icon.setImageResource(if (selectedIndex == items.indexOfFirst { it === data }) {
            ResourceIds.drawable.checkedIcon
        } else {
            ResourceIds.drawable.uncheckedIcon
        })
    }

    override fun bindItemWithPayloads(viewBinding: ValueSelectItemBinding, data: LuckyDrawCashItem, payloads: List<Any>) {
        // The payload content is ignored, and only the check icon is refreshed.
        viewBinding.icon.setImageResource(if (selectedIndex == items.indexOfFirst { it === data }) {
            ResourceIds.drawable.checkedIcon
        } else {
            ResourceIds.drawable.uncheckedIcon
        })
    }
}
