/*
 * Renders each WithdrawItem as one row, choosing highlight colors by comparing the item's list
 * position with selectedIndex, choosing the badge from the item's flags and formatting the amount
 * from hundredths. A tap stores that item's position as the new selection and then passes the item
 * to the optional listener, so later binds use the new index.
 */
package app.reward2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.res.ResourceIds
import app.ui.binding.ItemWalletV2Binding
import app.util.StringDecoder
import app.utils.hideGone
import app.utils.showView

class WalletV2Adapter(
    context: Context,
    val onWalletV2ListClickListener: OnWalletV2ListClickListener?
) : BaseListAdapter<WithdrawItem, ItemWalletV2Binding>(context) {
    /**
     * Starts at 0, so the first row is drawn as selected until a tap changes it.
     */
    var selectedIndex = 0

    override fun bindItem(binding: ItemWalletV2Binding, data: WithdrawItem) {
        // indexOf finds the first item equal to data, so equal items share the position of the
        // first one.
        if (selectedIndex == items.indexOf(data)) {
            binding.itemLayout.setBackgroundResource(ResourceIds.drawable.selectedBackground)
            binding.valueText.setTextColor(context.resources.getColor(ResourceIds.color.selectedText))
            binding.labelText.setTextColor(context.resources.getColor(ResourceIds.color.selectedText))
        } else {
            binding.itemLayout.setBackgroundResource(ResourceIds.drawable.unselectedBackground)
            binding.valueText.setTextColor(context.resources.getColor(ResourceIds.color.unselectedText))
            binding.labelText.setTextColor(context.resources.getColor(ResourceIds.color.unselectedText))
        }

        val cash: Int

        // huge is checked before mirage; only huge items hide the badge.
        if (data.huge) {
            binding.badgeText.hideGone()
            cash = data.cash
        } else if (data.mirage) {
            binding.badgeText.showView()
            binding.badgeText.text = StringDecoder.decode("", "")
            cash = data.cash
        } else {
            if (!data.fakeNovice && !data.novice) {
                binding.badgeText.showView()
                binding.badgeText.text = StringDecoder.decode("", "")
            } else {
                binding.badgeText.showView()
                binding.badgeText.text = StringDecoder.decode("", "")
            }
            // Items that are neither huge nor mirage always show 100, which is 1 after formatting,
            // whatever data.cash holds.
            cash = 100
        }
        // cash is in hundredths; whole amounts are shown without decimals
        if (cash % 100 == 0) {
            // For example, 500 gives "5".
            binding.valueText.text = (cash / 100).toString()
        } else {
            // For example, 250 gives 2.5f and is shown as "2.5".
            binding.valueText.text = (cash.toFloat() / 100f).toString()
        }

        binding.itemLayout.setOnClickListener {
            // Set before the listener runs, so the listener already sees the new index.
            selectedIndex = items.indexOf(data)
            onWalletV2ListClickListener?.onItemClick(data)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemWalletV2Binding {
        return ItemWalletV2Binding.inflate(LayoutInflater.from(context), parent, false)
    }
}
