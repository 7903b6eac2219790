/*
 * Draws a rounded bar filled with alternating two-color slanted stripes; its filled length is
 * progress over maxProgress of the view width. Settings come from XML attributes in init and can
 * be changed later through the setters. A lazily built animator sweeps stripeOffset from 0 to 360
 * without end. Each update sets the offset and invalidates, so onDraw shifts every stripe to the
 * right. start and stop drive that animator, and detaching from the window stops it.
 */
package app.widget

import app.res.ResourceIds

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class StripedProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val firstPaint = Paint()
    private val secondPaint = Paint()
    /**
     * Built on the first start(), which also switches the view to a hardware layer; duration is
     * read at that point, after init has set it.
     */
    private val animator by lazy {
        setLayerType(LAYER_TYPE_HARDWARE, null)  // 添加硬件加速
        // With 20 px stripes, 360 is nine two-stripe periods, so the restart at 0 leaves the
        // pattern where it was.
        ValueAnimator.ofFloat(0f, 360f).apply {
            duration = this@StripedProgressView.duration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { setStripeOffset(it.animatedValue as Float) }
        }
    }
    private var stripeOffset = 0f
    private val stripePath = Path()
    private var maxProgress = 100
    private var progress = 0
    private var cornerRadius = 20f
    private var skewOffset = 45f
    private var stripeWidth = 20f
    private var padding = 0f
    private var autoStart = false
    /**
     * init always overwrites this; without the attribute it becomes 2000 ms.
     */
    private var duration = 3000L;

    init {
        firstPaint.style = Paint.Style.FILL
        secondPaint.style = Paint.Style.FILL

        context.theme.obtainStyledAttributes(
            attrs, ResourceIds.StyleableAttrs.StripedProgressView, 0, 0
        ).apply {
            // Calling recycle in finally returns the TypedArray even if a read throws.
            try {
                progress = getInt(ResourceIds.StyleableAttrs.StripedProgressView_progress, 0)
                maxProgress =
                    getInt(ResourceIds.StyleableAttrs.StripedProgressView_maxProgress, 100)
                cornerRadius = getDimension(
                    ResourceIds.StyleableAttrs.StripedProgressView_cornerRadius, 20f
                )
                stripeWidth = getDimension(
                    ResourceIds.StyleableAttrs.StripedProgressView_stripeWidth, 20f
                )
                skewOffset = getDimension(
                    ResourceIds.StyleableAttrs.StripedProgressView_skewOffset, 45f
                )
                padding = getDimension(ResourceIds.StyleableAttrs.StripedProgressView_padding, 0f)
                autoStart = getBoolean(
                    ResourceIds.StyleableAttrs.StripedProgressView_autoStart, false
                )
                duration = getInteger(
                    ResourceIds.StyleableAttrs.StripedProgressView_duration, 2000
                ).toLong()
                firstPaint.color = getColor(
                    ResourceIds.StyleableAttrs.StripedProgressView_firstColor, Color.RED
                )
                secondPaint.color = getColor(
                    ResourceIds.StyleableAttrs.StripedProgressView_secondColor, Color.GREEN
                )
            } finally {
                recycle()
            }
        }

        if (autoStart) start()
    }

    private fun setStripeOffset(offset: Float) {
        stripeOffset = offset
        invalidate()
    }

    /**
     * There is no invalidate here, so the new color appears on the next redraw, such as the next
     * animation frame.
     */
    fun setFirstColor(color: Int) {
        firstPaint.color = color
    }

    fun setSecondColor(color: Int) {
        secondPaint.color = color
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setMaxProgress(value: Int) {
        maxProgress = value
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    /**
     * Replaces the background only when it is currently a ColorDrawable. The outline takes the
     * current cornerRadius, so set the radius first to keep the two matched.
     */
    fun setBackgroundStyle(bgColor: Int, sColor: Int) {
        if (background is ColorDrawable) {
            val bgDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(bgColor)
                val strokeWidth = resources.getDimension(ResourceIds.DimenIds.stroke_width)
                setStroke(strokeWidth.toInt(), sColor)
                cornerRadius = this@StripedProgressView.cornerRadius
            }
            background = bgDrawable
        }
    }

    fun start() {
        animator?.start()
    }

    fun stop() {
        animator?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas) {
        // Example: progress 30, maxProgress 100 and width 200 give a 60 px bar that runs from
        // padding to 60 minus padding.
        val percentage = progress.toFloat() / maxProgress
        val progressWidth = width * percentage
        val progressRect = RectF(padding, padding, progressWidth - padding, height - padding)

        canvas.save()
        stripePath.reset()
        stripePath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CW)
        // The clip is fixed when clipPath runs, so stripePath can be reset and reused for each
        // stripe below.
        canvas.clipPath(stripePath)

        // 计算需要绘制的条纹数量（确保覆盖整个进度区域）
        val stripeCount = (progressWidth / stripeWidth).toInt() + 2 // 额外+2防止缺失

        // With 20 px stripes the first stripe starts at -480 plus the offset, which is at most
        // -121, so the left edge stays covered through the whole sweep.
        for (i in -24 until stripeCount) { // 从负值开始覆盖偏移起始位置
            val x = i * stripeWidth + stripeOffset - 1
            // Each quad starts 1 px left of its slot and ends exactly where the next slot begins.
            val nextX = x + stripeWidth + 1 // 添加重叠避免缝隙

            // Kotlin's % keeps the sign, so an odd negative i gives -1 and still takes
            // secondPaint, keeping the alternation across zero.
            val color = if (i % 2 == 0) firstPaint else secondPaint

            // 绘制斜切四边形替代直角矩形
            stripePath.reset()
            stripePath.moveTo(x, padding)
            stripePath.lineTo(nextX, padding)
            // The bottom corners shift left by skewOffset, which slants each stripe.
            stripePath.lineTo(nextX - skewOffset, height - padding)
            stripePath.lineTo(x - skewOffset, height - padding)
            stripePath.close()

            canvas.drawPath(stripePath, color)
        }

        canvas.restore()
    }
}
