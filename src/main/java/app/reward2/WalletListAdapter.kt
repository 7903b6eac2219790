/*
 * Binds WithdrawItem rows and keeps one selected row, drawn with the selected background, text
 * color and a visible mark. A row's amount is taken from cash, or a fixed 100 for ordinary rows,
 * and shown divided by 100. Tapping a row records its index and passes the item to the listener.
 */
package app.reward2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.res.ResourceIds
import app.ui.binding.ItemWalletBinding
import app.util.StringDecoder
import app.utils.hideGone
import app.utils.showView

class WalletListAdapter(
    context: Context,
    onWalletV2ListClickListener: WalletV2ListClickListener?,
) :
    BaseListAdapter<WithdrawItem, ItemWalletBinding>(context) {

    val listener: WalletV2ListClickListener? = onWalletV2ListClickListener
    /**
     * Index into items, so the first row starts out selected.
     */
    var selectedPosition = 0 // Default selected position is 0
    val currentIndex: Int get() = selectedPosition

    private fun selectItem(data: WithdrawItem, view: View) {
        // indexOf matches by equality, so with equal duplicates the first one's index is stored.
        selectedPosition = items.indexOf(data)
        listener?.onWalletItemClick(data)
    }

    override fun bindItem(viewBinding: ItemWalletBinding, data: WithdrawItem) {
        // Check if the current item matches the selected position
        if (selectedPosition == items.indexOf(data)) {
            viewBinding.root.setBackgroundResource(ResourceIds.drawable.wallet_item_selected_bg)
            viewBinding.text.setTextColor(Color.parseColor(StringDecoder.decode("","")))
            viewBinding.mark.showView()
        } else {
            viewBinding.root.setBackgroundResource(ResourceIds.drawable.wallet_item_normal_bg)
            viewBinding.text.setTextColor(Color.parseColor(StringDecoder.decode("","")))
            viewBinding.mark.hideGone()
        }

        // Branches are checked in order, so an item with both huge and mirage set takes the huge
        // branch.
        var centerture = when {
            data.huge -> {
                viewBinding.tip.hideGone()
                viewBinding.text.setText(StringDecoder.decode("",""))
                data.cash
            }
            data.mirage -> {
                viewBinding.tip.showView()
                viewBinding.tip.setText(StringDecoder.decode("",""))
                viewBinding.text.setText(StringDecoder.decode("",""))
                data.cash
            }
            else -> {
                if (data.unavailable || data.disabled) {
                    viewBinding.tip.showView()
                    viewBinding.tip.setText(StringDecoder.decode("",""))
                    viewBinding.text.setText(StringDecoder.decode("",""))
                } else {
                    viewBinding.tip.showView()
                    viewBinding.tip.setText(StringDecoder.decode("","")
                    )
                    viewBinding.text.setText(StringDecoder.decode("",""))
                }
                // Ordinary rows show 100 whatever their cash, which displays as 1.
                100
            }
        }
        // Whole multiples of 100 show as integers: 300 gives "3", while 250 falls through to give
        // "2.5".
        if (centerture % 100 == 0) {
            viewBinding.amount.text = (centerture / 100).toString()
        } else {
            viewBinding.amount.text = (centerture / 100.0f).toString()
        }

        // Set on each bind, replacing the listener from the row's previous item.
        viewBinding.root.setOnClickListener { selectItem(data,it)}
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemWalletBinding {
        return ItemWalletBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
