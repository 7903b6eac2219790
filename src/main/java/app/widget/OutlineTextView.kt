/*
 * A text view that can draw its text twice, once filled and once as a coloured stroke, to give it
 * an outline. initAttributes sets the outline colour, width and fake-bold flag, either from XML or
 * from the current text colour. The setters change these values later, and onDraw uses them on
 * each pass. The drawingOutline flag links onDraw and invalidate, so the colour swaps made during
 * drawing do not request another draw.
 */
package app.widget

import app.res.ResourceIds
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.AutoSizeableTextView

@SuppressLint("RestrictedApi")
class OutlineTextView : AppCompatTextView, AutoSizeableTextView {
    private var outlineColor = 0
    private var outlineWidth = 0f
    private var defaultStrokeWidth = 0f
    private var drawingOutline = false
    private var fakeBold = false

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context?, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context?.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.OutlineTextView)!!
            outlineColor =
                a.getColor(ResourceIds.StyleableAttrs.OutlineTextView_outlineColor, currentTextColor)
            // defaultStrokeWidth stays 0 in this class, so unless the attribute or a setter gives
            // a positive width, onDraw skips the outline pass.
            outlineWidth = a.getDimension(ResourceIds.StyleableAttrs.OutlineTextView_outlineWidth, defaultStrokeWidth)
            fakeBold = a.getBoolean(ResourceIds.StyleableAttrs.OutlineTextView_fakeBold, false)
            a.recycle()
        } else {
            outlineColor = this.currentTextColor
            outlineWidth = defaultStrokeWidth
        }
        outlineWidth = outlineWidth
    }

    /**
     * The setters only store the value; it takes effect on the next onDraw.
     */
    fun setOutlineColor(color: Int) {
        outlineColor = color
    }

    /**
     * Set the outline width in pixels
     *
     * @param width the desired outline width in pixels.
     */
    fun setOutlineWidth(width: Float) {
        outlineWidth = width
    }

    /**
     * Set the outline width in given unit.
     *
     * @param unit   the desired dimension unit.
     * @param width the desired outline width.
     */
    fun setOutlineWidthInUnit(unit: Int, width: Float) {
        // Converts using the display metrics; for example, a width of 2 in dp on a density-2
        // screen gives 4 pixels.
        outlineWidth = TypedValue.applyDimension(unit, width, context.resources.displayMetrics)
    }

    /**
     * Do not invalidate while drawing the outline.
     */
    override fun invalidate() {
        if (drawingOutline) return
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (outlineWidth > 0) {
            drawingOutline = true
            // The fill pass always resets the style, because the previous draw left the paint in
            // stroke mode.
            paint.apply {
                style = Paint.Style.FILL
                isFakeBoldText = fakeBold
            }
            super.onDraw(canvas)
            val currentTextColor = currentTextColor
            paint.apply {
                style = Paint.Style.STROKE
                strokeWidth = outlineWidth
            }
            // setTextColor invalidates the view; the flag set above makes invalidate return early,
            // so these colour swaps do not start a redraw loop.
            setTextColor(outlineColor)
            super.onDraw(canvas)
            setTextColor(currentTextColor)
            drawingOutline = false
        } else {
            super.onDraw(canvas)
        }
    }
}
