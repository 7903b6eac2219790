/*
 * Renders FunctionItem rows through BaseListAdapter. It inflates a RewardAdViewModel binding for
 * each row and passes row taps to an optional FunctionCallback as the item's function code.
 */
package app.legal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.ui.binding.RewardAdViewModel

class FunctionAdapter(
    context: Context,
    private val listener: FunctionCallback? = null
) : BaseListAdapter<FunctionItem, RewardAdViewModel>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): RewardAdViewModel {
        return RewardAdViewModel.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: RewardAdViewModel, data: FunctionItem) {
        viewBinding.icon.setImageResource(data.iconRes)
        viewBinding.text.setText(data.title)
        // Taps are taken on the whole container, and they are ignored when no listener was given.
        viewBinding.container.setOnClickListener {
            listener?.onFunctionResult(data.functionCode)
        }
    }

}
