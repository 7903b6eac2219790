/*
 * Adds spacing around grid RecyclerView items based on their adapter position. The column is the
 * position modulo spanCount, and horizontal space is split so each gap between columns totals
 * xSpacing. includeEdge decides whether the outer edges and the first row's top also get spacing.
 */
package app.res

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    val spanCount: Int = 1,
    val xSpacing: Int,
    val ySpacing: Int,
    val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    constructor(spanCount: Int = 1, spacing: Int, includeEdge: Boolean = false) : this(
        spanCount,
        spacing,
        spacing,
        includeEdge
    )

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (includeEdge) {
            // With 3 spans and xSpacing 30, columns get left/right of 30/10, 20/20 and 10/30, so
            // each inner gap is 10+20=30.
            outRect.left = xSpacing - column * xSpacing / spanCount
            outRect.right = (column + 1) * xSpacing / spanCount
            if (position < spanCount) { // top edge
                outRect.top = ySpacing
            }
            outRect.bottom = ySpacing // item bottom
        } else {
            // With 3 spans and xSpacing 30, columns get 0/20, 10/10 and 20/0, so the outer edges
            // get nothing and each gap is still 30.
            outRect.left = column * xSpacing / spanCount
            outRect.right =
                xSpacing - (column + 1) * xSpacing / spanCount
            if (position >= spanCount) {
                outRect.top = ySpacing // item top
            }
        }
    }
}
