/*
 * Binds each DayItem into an inflated check-in row. The row shows the item's label, an enabled or
 * disabled icon and a divider colour, and the divider is hidden under the final row.
 */
package app.checkin

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import Deeeee3956D.Drawables
import app.binding.ReduceWeightClockInBinding
import app.res.BaseListAdapter
import app.util.Strings
import app.utils.hideGone
import app.utils.showView

class DayAdapter2(context: Context)
    : BaseListAdapter<DayItem, ReduceWeightClockInBinding>(context) {
    override fun bindItem(binding: ReduceWeightClockInBinding, item: DayItem) {
        binding.label.text = item.text
        // Both branches set the colour and the icon, so a recycled view never keeps the previous
        // item's look.
        if (item.enabled) {
            binding.divider.setBackgroundColor(Color.parseColor(Strings.StringDecoder.decode("", "")))
            binding.icon.setImageResource(Drawables.DrawableIds.ic_day_enabled)
        } else {
            binding.divider.setBackgroundColor(Color.parseColor(Strings.StringDecoder.decode("", "")))
            binding.icon.setImageResource(Drawables.DrawableIds.ic_day_disabled)
        }
        // The comparison uses data-class equality, so an earlier item with the same text and
        // enabled value as the last one also loses its divider.
        if (items.last() == item) binding.divider.hideGone() else binding.divider.showView()
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ReduceWeightClockInBinding {
        return ReduceWeightClockInBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
    }

}
