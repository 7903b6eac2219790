/*
 * Binds nullable CoinBalance rows, showing coin divided by 10000 and the raw coin count, with the
 * button enabled only when remain is 1. A tap is passed to the listener only if no earlier row
 * still has remain 1; otherwise a toast is shown. consumeNextAfterFlag marks the row whose flag
 * matches as used, deducts its needViewCount from AdCounter and returns the row after it.
 */
package app.reward2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.res.ResourceIds
import app.utils.ToastUtils
import app.ui.binding.ItemWithdrawBinding
import app.utils.ToastType as ToastStyle
import app.utils.roundFloat

class WithdrawAdapter(
    context: Context,
    onWalletWithdrawClickListener: WithdrawClickListener?,
) :
    BaseListAdapter<CoinBalance?, ItemWithdrawBinding>(context) {

    val listener: WithdrawClickListener? = onWalletWithdrawClickListener

    override fun bindItem(viewBinding: ItemWithdrawBinding, data: CoinBalance?) {
        // A null item shows 0. For coin 25000: 25000 / 10000 = 2.5, then roundFloat(1).
        viewBinding.text.setText(context.getString(ResourceIds.string.withdraw_amount_format, ((data?.coin ?: 0).toFloat()/10000f).roundFloat(1).toString()))
        viewBinding.count.setText(context.getString(ResourceIds.string.withdraw_coin_format, data?.coin))
        viewBinding.button.setOnClickListener {
           onWithdrawClick(data,it)
        }
        // A null item takes the disabled branch.
        if (data!=null && data.remain == 1) {
            viewBinding.button.setImageResource(ResourceIds.drawable.withdraw_button_enabled)
            viewBinding.button.isEnabled = true
            viewBinding.icon.setImageResource(ResourceIds.drawable.withdraw_icon_enabled)
        } else {
            viewBinding.button.setImageResource(ResourceIds.drawable.withdraw_button_disabled)
            viewBinding.button.isEnabled = false
        }
    }

    private fun onWithdrawClick(data: CoinBalance?, view: View) {
        // Count earlier entries that still have remain == 1; if any, show a toast instead of withdrawing
        var pendingBefore = 0
        // indexOf gives 0 for the first row and -1 for a missing one, and both skip the count.
        if (items.indexOf(data) > 0) {
            // With remain values [1, 0, 1], tapping the third row counts one pending row, so the
            // toast shows.
            for (index in 0 until items.indexOf(data)) {
                if (items[index]?.remain == 1) {
                    pendingBefore++
                }
            }
        }
        if (pendingBefore > 0) {
            ToastUtils.show("", "", ToastStyle.DEFAULT)
        } else {
            listener?.onWithdrawClick(data)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemWithdrawBinding {
        return ItemWithdrawBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    fun consumeNextAfterFlag(flag: String?): CoinBalance? {
        return try {
            // Takes the first item with that flag. A null flag also matches items whose additional
            // or flag is null.
            val next = items.find { it?.additional?.flag == flag }
            // Runs even when nothing matched, deducting 0 in that case.
            AdCounter.consumeAdCount(next?.additional?.needViewCount ?: 0)
            if(next!=null){
                next.remain = 0
                notifyItemChanged(items.indexOf(next))
            }
            // With 3 items and a match at index 1, this returns items[2]. A match at index 2
            // returns null. With no match, index -1 + 1 = 0 returns the first item.
            if (items.size > items.indexOf(next).plus(1)) items[items.indexOf(next).plus(1)] else null
        } catch (e: java.lang.Exception) {
            null
        }
    }
}
