/*
 * Fills seven swatch rows. Rows before selectedPosition get a styled background at a random
 * height, and heightCache keeps that height the same across rebinds. Later rows get an idle
 * background at a dimension height. setWhite and selectPosition change the state, then redraw
 * every row.
 */
package app.location.ui

import Deeeee3956D.Drawables
import app.binding.SwatchItemBinding
import app.res.BaseArrayListAdapter
import app.res.R
import app.res.ResourceIds
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlin.random.Random

class SwatchAdapter(context: Context) : BaseArrayListAdapter<Int, SwatchItemBinding>(context) {

    @JvmField
    var white = false
    var selectedPosition = 0
    /**
     * SparseIntArray returns 0 for absent keys, so 0 means "not cached yet"; cached heights come
     * from 60..99 and are never 0.
     */
    val heightCache = SparseIntArray(7)

    fun setWhite(white: Boolean) {
        this.white = white
        notifyDataSetChanged()
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * The row count is fixed at seven, whatever the backing list holds.
     */
    override fun getItemCount(): Int = 7

    override fun createBinding(parent: ViewGroup, viewType: Int): SwatchItemBinding {
        return SwatchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: SwatchItemBinding, position: Int) {
        // Items before the selected position get a random height, cached per position; the others show an unselected swatch.
        if (selectedPosition > position) {
            // With selectedPosition 3, positions 0, 1 and 2 draw random heights; position 1 keeps
            // its first value on later binds.
            val height = if (heightCache[position] != 0) {
                heightCache[position]
            } else {
                Random.nextInt(60, 100).also {
                    heightCache.put(position, it)
                }
            }
            binding.swatch.styleSwatch(height * 1f)
        } else {
            binding.swatch.setBackgroundResource(R.drawable.swatch_idle)
            binding.swatch.layoutParams = binding.swatch.layoutParams.apply { height = binding.root.resources.getDimensionPixelSize(R.dimen.swatch_idle_height) }
        }
        binding.root.setOnClickListener {
            // Reports the position captured when this row was bound.
            itemClickListener?.onResult(position)
        }
    }

    fun View.styleSwatch(height: Float) {
        if (white) {
            setBackgroundResource(ResourceIds.DrawableIds.whiteSwatchBackground)
        } else {
            setBackgroundResource(Drawables.DrawableIds.swatchBackground)
        }
        // Assigning layoutParams back makes the view request a new layout with the new height.
        this.layoutParams.apply {
            this.height = height.toInt()
        }.also { this.layoutParams = it }
    }
}
