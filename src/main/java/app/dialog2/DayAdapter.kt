/*
 * Binds DayItem rows into ItemDayBinding views, styling each by its numeric state and routing
 * clicks on either view to onItemClick. markUnavailable sets an item's state to 2 and rebinds its
 * row.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources

import app.res.BaseListAdapter
import app.res.ResourceIds

import app.ui.binding.ItemDayBinding

import app.util.StringDecoder

class DayAdapter(
    context: Context
) : BaseListAdapter<DayItem, ItemDayBinding>(context) {

    /**
     * Defaults to a no-op, so clicks do nothing until a caller assigns a handler.
     */
    var onItemClick: (DayItem) -> Unit = {}

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemDayBinding {
        return ItemDayBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
    }

    override fun bindItem(binding: ItemDayBinding, item: DayItem) {
        with(binding) {
            dayView.setOnClickListener { onItemClick(item) }
            actionView.setOnClickListener { onItemClick(item) }

            dayView.alpha = if (item.state == 0) 1f else 0.5f
            // 0 shows the day at full opacity, 1 adds the selected background, 2 dims; other
            // values keep the recycled view's text and background.
            when (item.state) {
                0 -> {
                    dayView.alpha = 1f
                    actionView.text = item.day
                    actionView.background = null
                }
                1 -> {
                    dayView.alpha = 1f
                    actionView.text = StringDecoder.decode("", "")
                    actionView.background = AppCompatResources.getDrawable(context, ResourceIds.drawable.selectedBackground)
                }
                2 -> {
                    dayView.alpha = 0.5f
                    actionView.text = StringDecoder.decode("", "")
                    actionView.background = null
                }
            }
        }
    }

    fun markUnavailable(item: DayItem) {
        // Runs before state changes because data class equality includes state, so the item must
        // still match its stored entry.
        val pos = items.indexOf(item)
        item.state = 2
        notifyItemChanged(pos)
    }
}
