/*
 * Binds one LevelInfo to a grid cell. A reward cell shows only its icon in place of the texts.
 * Levels of 100 and above get the smaller text size. The state picks the status drawable and both
 * text colors. createBinding inflates the cell, and bindItem fills it for each level.
 */
package crossword

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.res.BaseListAdapter
import databinding.GridCellBinding
import app.util.StringDecoder

class GridCellAdapter(context: Context) : BaseListAdapter<LevelInfo, GridCellBinding>(context) {
    override fun bindItem(viewBinding: GridCellBinding, data: LevelInfo) {
        // Reward and text visibility are exact opposites. The number is still set below even when
        // it is hidden.
        data.reward.let {
            viewBinding.secondaryText.isVisible = !it
            viewBinding.numberText.isVisible = !it
            viewBinding.rewardIcon.isVisible = it
        }
        viewBinding.numberText.text = data.level.toString()
        // Each branch sets an explicit size, so the result never depends on what the binding
        // showed before. Level 99 gets the large size and level 100 the small one.
        if (data.level >= 100) {
            viewBinding.numberText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(base.R.dimen.textSizeSmall)
            )
        } else {
            viewBinding.numberText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(base.R.dimen.textSizeLarge)
            )
        }
        // The when covers all three CellState values, and each sets the drawable plus both text
        // colors.
        when (data.status) {
            CellState.ANSWERED -> {
                viewBinding.statusIcon.setImageResource(R.drawable.cell_answered)
                viewBinding.numberText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                viewBinding.secondaryText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }

            CellState.CURRENT -> {
                viewBinding.statusIcon.setImageResource(R.drawable.cell_current)
                viewBinding.numberText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                viewBinding.secondaryText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }

            CellState.UNANSWERED -> {
                viewBinding.statusIcon.setImageResource(R.drawable.cell_unanswered)
                viewBinding.numberText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                viewBinding.secondaryText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): GridCellBinding {
        // Passing parent without attaching lets the cell take its layout params while the adapter
        // adds it.
        return GridCellBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
