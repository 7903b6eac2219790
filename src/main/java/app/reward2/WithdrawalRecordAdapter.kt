/*
 * Binds withdrawal records to list rows. The base adapter asks for a binding per row, and each
 * record fills in its amount, time and status text.
 */
package app.reward2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord
import app.res.BaseListAdapter
import app.R
import binding.WithdrawalItemBinding
import app.utils.formatTime
import app.utils.roundFloat
import app.util.StringDecoder.decode

class WithdrawalRecordAdapter(context: Context) :
    BaseListAdapter<WithdrawalRecord, WithdrawalItemBinding>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): WithdrawalItemBinding {
        return WithdrawalItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: WithdrawalItemBinding, item: WithdrawalRecord) {
        // The amount is divided by 10000 and rounded to one decimal, so 25000 shows as 2.5.
        viewBinding.amountText.text =
            context.getString(R.string.amount_format, (item.amount / 10000f).roundFloat(1).toString())
        viewBinding
            .timeText
            .text = (item.time * 1000).formatTime(decode("", ""))
        // Status 0 and -1 both read as pending and 1 as success; any other code reads as failed.
        when (item.status) {
            0, -1 -> viewBinding.statusText.text = context.getString(R.string.status_pending)
            1 -> viewBinding.statusText.text = context.getString(R.string.status_success)
            else -> viewBinding.statusText.text = context.getString(R.string.status_failed)
        }
    }
}
