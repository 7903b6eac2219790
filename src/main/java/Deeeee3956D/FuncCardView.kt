package Deeeee3956D

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/** The rounded card a function item sits on; its colour is set per item. */
class FuncCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val shape = GradientDrawable().apply {
        cornerRadius = CORNER_RADIUS_DP * context.resources.displayMetrics.density
    }

    init {
        background = shape
    }

    fun setCardBackgroundColor(color: Int) {
        shape.setColor(color)
        invalidate()
    }

    private companion object {
        const val CORNER_RADIUS_DP = 8f
    }
}
