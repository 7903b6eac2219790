/*
 * Paints a rounded-rectangle background, filled with a solid color or a top-to-bottom linear
 * gradient, and while animated adds a filled circle at the center whose radius grows every frame.
 * The gradient shader is built lazily inside draw from the stored colors and the canvas height,
 * and is dropped whenever colors or bounds change so the next draw rebuilds it. Animation is a
 * loop: each draw while running posts a delayed message, and the handler answers it with
 * invalidateSelf, which causes the next draw. start and stop only flip the flag and invalidate.
 */
package app.gradient

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import app.res.R
import app.util.StringDecoder

class RippleGradientDrawable(context: Context) : Drawable(), Animatable {
    private var running = false
    private var gradientShader: Shader? = null
    private var gradientColors: IntArray? = null
    private var fillPaint: Paint
    private val ripplePaint: Paint
    private var cornerRadius: Float = 0f
    private var rippleSpeed: Float = 0f
    /**
     * Keeps its value across stop and start, since neither resets it.
     */
    private var rippleRadius = 15f
    private val handler: Handler

    val nullableGradientColors: IntArray?
        get() = gradientColors

    init {
        cornerRadius = 54f
        rippleSpeed = 15f
        // The per-frame step comes from a dimension resource in pixels, replacing the value
        // assigned just above.
        this.rippleSpeed = context.resources.getDimension(R.dimen._100sdp)
        fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = Color.parseColor(StringDecoder.decode("", ""))
        ripplePaint = Paint()
        ripplePaint.isAntiAlias = true
        ripplePaint.style = Paint.Style.FILL
        ripplePaint.color = Color.parseColor(StringDecoder.decode("", ""))
        handler =
            @SuppressLint("HandlerLeak")
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    this@RippleGradientDrawable.invalidateSelf()
                }
            }
    }

    fun setBackgroundColor(bgColor: Int) {
        fillPaint.color = bgColor
    }

    fun setBackgroundGradient(bgColors: IntArray) {
        this.gradientColors = bgColors
        gradientShader = null
    }

    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
    }

    fun setNullableGradientColors(colors: IntArray?) {
        this.gradientColors = colors
        gradientShader = null
        // Clearing the paint's shader here lets a null color array fall back to the solid fill
        // color.
        fillPaint.setShader(null)
    }

    fun setRippleColor(rippleColor: Int) {
        ripplePaint.color = rippleColor
    }

    fun setRippleSpeed(speed: Int) {
        this.rippleSpeed = speed.toFloat()
    }

    override fun draw(canvas: Canvas) {
        // The shader is built only once per color or bounds change; LinearGradient needs at least
        // two colors.
        if (gradientColors != null && gradientShader == null) {
            gradientShader =
                LinearGradient(
                    0f, 0f, 0f,
                    canvas.height.toFloat(),
                    gradientColors!!, null, Shader.TileMode.CLAMP,
                )
            fillPaint.setShader(gradientShader)
        }
        canvas.drawRoundRect(
            RectF(
                0f,
                0f,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
            ),
            cornerRadius,
            cornerRadius,
            fillPaint,
        )
        if (running) {
            canvas.drawCircle(
                canvas.width / 2f,
                canvas.height / 2f,
                rippleRadius,
                ripplePaint,
            )
            // Example with width 200 and step 15: radii go 15, 30, … 105, and since 105 exceeds
            // 100 the next frame starts again at 15.
            rippleRadius =
                if (rippleRadius > canvas.width / 2) {
                    rippleSpeed
                } else {
                    rippleRadius + rippleSpeed
                }
            // About 16 ms gives roughly 60 frames a second; no message is queued once running is
            // false.
            handler.sendEmptyMessageDelayed(0, 16)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        // The gradient's end point depends on the height, so a size change must rebuild it.
        gradientShader = null
    }

    /**
     * Alpha changes have no effect on either paint.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        // Rounded corners and the ripple leave partly covered pixels, so the result is reported as
        // translucent.
        return PixelFormat.TRANSLUCENT
    }

    override fun start() {
        running = true
        invalidateSelf()
    }

    override fun stop() {
        running = false
        invalidateSelf()
    }

    override fun isRunning(): Boolean {
        return running
    }
}
