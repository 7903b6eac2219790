/*
 * Paints a shape the size of its bounds, starting at the canvas origin. It draws a rectangle down
 * to arcHeight above the bottom, then a downward arc under it. Both use one paint: a solid color
 * when there is one color, otherwise a top-to-bottom gradient.
 */
package app.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

class ArcGradientDrawable(val arcHeight: Int, vararg val colors: Int) : Drawable() {

    fun stopPositions(): FloatArray {
        // Evenly spaced stops come from summing 1/(n-1); three colors give 0 and 0.5, then the
        // appended 1.
        if (colors.size < 2) return floatArrayOf(1f)
        val step = 1f / (colors.size - 1)
        val positions = mutableListOf<Float>()
        var pos = 0f
        while (pos < 1f) {
            positions.add(pos)
            pos += step
        }
        positions.add(1f)
        return positions.toFloatArray()
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()

        val paint = Paint().apply {
            isAntiAlias = true
        }

        if (colors.size == 1) {
            paint.color = colors[0]
        } else {
            paint.shader = LinearGradient(
                0f, 0f, 0f, height.toFloat(), colors, stopPositions(), Shader.TileMode.CLAMP
            )
        }
        paint.style = Paint.Style.FILL

        canvas.drawRect(Rect(0, 0, width, height - arcHeight), paint)

        val path = Path().apply {
            moveTo(0f, (height - arcHeight).toFloat())
            // The bottom-centre control point puts the arc's tip arcHeight/2 above the bottom;
            // height 100 and arcHeight 40 give the rectangle edge at y 60 and the tip at y 80.
            quadTo((width / 2).toFloat(), height.toFloat(), width.toFloat(), (height - arcHeight).toFloat())
        }

        // Filling closes the path, so the area between the curve and its chord is painted.
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
