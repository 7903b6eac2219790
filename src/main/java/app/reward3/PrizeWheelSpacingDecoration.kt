/*
 * Spaces a grid's columns evenly across the screen and draws a bitmap in each gap between visible
 * items. The gap is computed once at construction; getItemOffsets splits it among a row's columns,
 * and onDraw decodes, per child index, the resource that bitmapResourceGetter returns.
 */
package app.reward3

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.display.DisplayUtils

class PrizeWheelSpacingDecoration(
    private val context: Context,
    private val spanCount: Int,
    private val bitmapResourceGetter: IndexedValues
) : RecyclerView.ItemDecoration() {
    /**
     * Screen width minus the edge margin and spanCount item widths, shared by spanCount - 1 gaps:
     * (1080 - 60 - 3 * 300) / 2 gives 60.
     */
    private val spacing = (DisplayUtils.getScreenWidth(context)
            - context.resources.getDimension(ResourceIds.DimenIds.edgeMargin)
            - context.resources.getDimension(ResourceIds.DimenIds.gapWidth) * spanCount) / (spanCount - 1)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val paint = Paint()
        if (childCount > 0) {
            // Stops before the last child, so bitmaps appear only between neighbouring items.
            for (i in 0 until childCount - 1) {
                val x = parent.getChildAt(i).right.toFloat() - 22 + spacing / 2
                val y = context.resources.getDimension(ResourceIds.DimenIds.edgeMargin)
                val bitmap = BitmapFactory.decodeResource(context.resources, bitmapResourceGetter.valueAt(i))
                c.drawBitmap(bitmap, x, y, paint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With spacing 60 and 3 columns, column 0 gets 0 and 40, column 1 gets 20 and 20, column 2
        // gets 40 and 0.
        outRect.left = (column * spacing / spanCount).toInt()
        outRect.right = (spacing - (column + 1) * spacing / spanCount).toInt()
    }
}
