/*
 * Draws one dashed line through the middle of the view, either horizontal or vertical, using a
 * dash length, gap, stroke width and colour read from XML attributes. Each constructor passes its
 * attributes to initAttributes, which fills the public fields. onDraw then picks the line's
 * direction from orientation and draws with a Paint that is built from those fields the first time
 * it is needed.
 */
package app.widget

import app.res.ResourceIds
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class DashedLineView : View {
    var dashLength = 0
    var dashGap = 0
    var strokeWidth = 0
    var color = 0
    var orientation = 0
    var lineCount = 1
    var orientationHorizontal = 0
    /**
     * The Paint is built on the first getPaint call and then kept, so changes to color,
     * strokeWidth, dashLength or dashGap after the first draw never reach it.
     */
    private val paintLazy: Lazy<Paint> = lazy {
        Paint().apply {
            isAntiAlias = true
            color = this@DashedLineView.color
            style = Paint.Style.STROKE
            strokeWidth = this@DashedLineView.strokeWidth.toFloat()
            pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), dashGap.toFloat()), 0f)
        }
    }

    fun getPaint(): Paint = paintLazy.value

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // With null attrs nothing is read, and the fields keep their initializers, which are all
        // zero except lineCount.
        attrs?.let { its ->
            val a: TypedArray? =
                context?.obtainStyledAttributes(its, ResourceIds.StyleableAttrs.DashedLineView)
            a?.run {
                dashLength = getDimensionPixelSize(ResourceIds.StyleableAttrs.DashedLineView_dashLength, 5)
                dashGap = getDimensionPixelSize(ResourceIds.StyleableAttrs.DashedLineView_dashGap, 5)
                strokeWidth = getDimensionPixelSize(ResourceIds.StyleableAttrs.DashedLineView_strokeWidth, 3)
                color = getColor(ResourceIds.StyleableAttrs.DashedLineView_color, Color.BLACK)
                orientation = getInt(ResourceIds.StyleableAttrs.DashedLineView_orientation, orientationHorizontal)
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The line runs through the centre of the view: for a 100x10 view, the horizontal case
        // draws from (0,5) to (100,5).
        if (orientation == orientationHorizontal) {
            canvas.drawLine(0f, height * 0.5f, width.toFloat(), height * 0.5f, getPaint())
        } else {
            canvas.drawLine(width * 0.5f, 0f, width * 0.5f, height.toFloat(), getPaint())
        }
    }
}
