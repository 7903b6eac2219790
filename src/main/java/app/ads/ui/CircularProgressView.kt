/*
 * Draws a ring-shaped progress indicator: a track arc spanning maxSweep degrees from startAngle,
 * then a progress arc whose sweep is progress divided by maxProgress, scaled to maxSweep. The
 * constructors read the styleable attributes, which set up the paint and compute the first sweep.
 * Calls to updateProgress go through updateSweep, which clamps progress, stores targetSweep and,
 * when animated, starts an ObjectAnimator instead of drawing the full sweep at once. On each pass,
 * onDraw fits the radius into the padded bounds, rotates the canvas if needed, and draws the track
 * and then the progress arc, reporting progress to an optional listener.
 */
package app.ads.ui

import Deeeee3956D.Drawables
import app.util.Strings.StringDecoder
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

class CircularProgressView : View {
    fun interface ProgressListener {
        fun onProgress(progress: Float)
    }

    /**
     * Stroke width in pixels; it reaches the paint only through applyPaintStyle, so assigning this
     * field directly does not change drawing until that method runs.
     */
    var strokeWidth = 0f
    /**
     * Mapped in applyPaintStyle: 1 gives a round cap, 2 a square cap, and any other value a butt
     * cap.
     */
    var strokeCap = 0
    /**
     * Requested radius; onDraw uses the smaller of this and the largest radius that fits inside
     * the padding and stroke.
     */
    var radius = 0f
    var startAngle = 0f
    var rotationAngle = 0f

    var trackColor = 0
    var useGradient = false
    var progressColor = 0
    var gradientStartColor = 0
    var gradientEndColor = 0
    var animated = false
    var progress: Float = 0f

    /**
     * Final sweep in degrees for the current progress, computed in updateSweep and drawn directly
     * when animated is false.
     */
    var targetSweep = 0f
    /**
     * Sweep that is actually drawn when animated is true; updateSweep resets it to 0 so each
     * animation starts from an empty arc.
     */
    var sweepAngle: Float = 0f

    /**
     * Optional; drawProgress checks isInitialized before each callback, so leaving it unset only
     * skips the reports.
     */
    lateinit var progressListener: ProgressListener
    var animator: ObjectAnimator? = null
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Degrees that correspond to maxProgress; the track is always drawn with this sweep.
     */
    var maxSweep = 360f
    var animationDuration: Long = 500
    var maxProgress = 1f

    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    fun updateStrokeWidth(width: Float) {
        strokeWidth = width
        applyPaintStyle()
    }

    /**
     * Goes through updateSweep, so the value is clamped to maxProgress and the arc restarts from 0
     * when animated is set.
     */
    fun updateProgress(progress: Float) {
        this.progress = progress
        updateSweep()
    }

    /**
     * Changes only the drawn sweep and leaves progress and targetSweep untouched; onDraw uses it
     * only when animated is true.
     */
    fun updateSweepAngle(degree: Float) {
        sweepAngle = degree
        invalidate()
    }

    fun readAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, Drawables.CircularProgressViewStyleable.CircularProgressView)

        strokeWidth = typedArray
            .getDimension(Drawables.CircularProgressViewStyleable.strokeWidth, 0f)

        strokeCap = typedArray.getInt(Drawables.CircularProgressViewStyleable.strokeCap, 0)
        radius = typedArray.getDimension(Drawables.CircularProgressViewStyleable.radius, 0f)

        startAngle = typedArray.getFloat(Drawables.CircularProgressViewStyleable.startAngle, 0f)
        rotationAngle = typedArray.getFloat(Drawables.CircularProgressViewStyleable.rotationAngle, 0f)
        maxSweep = typedArray.getFloat(Drawables.CircularProgressViewStyleable.maxSweep, 360f)

        trackColor = typedArray.getColor(Drawables.CircularProgressViewStyleable.trackColor, Color.parseColor(StringDecoder.decode("", "")))

        useGradient = typedArray.getBoolean(Drawables.CircularProgressViewStyleable.useGradient, false)

        progressColor = typedArray.getColor(Drawables.CircularProgressViewStyleable.progressColor, Color.parseColor(StringDecoder.decode("", "")))
        gradientStartColor = typedArray.getColor(Drawables.CircularProgressViewStyleable.gradientStartColor, Color.parseColor(StringDecoder.decode("", "")))
        gradientEndColor = typedArray.getColor(
            Drawables.CircularProgressViewStyleable.gradientEndColor,
            Color.parseColor(StringDecoder.decode("", "")),
        )

        animated = typedArray.getBoolean(Drawables.CircularProgressViewStyleable.animated, false)
        animationDuration = typedArray.getInt(Drawables.CircularProgressViewStyleable.animationDuration, 500).toLong()
        maxProgress = typedArray.getFloat(Drawables.CircularProgressViewStyleable.maxProgress, 1f)
        progress = typedArray.getFloat(Drawables.CircularProgressViewStyleable.progress, 0f)

        // Runs after every attribute is read, so the paint and the first sweep use the final
        // values for stroke, progress and maxProgress.
        applyPaintStyle()
        updateSweep()
    }

    fun applyPaintStyle() {
        paint.strokeWidth = strokeWidth
        paint.strokeCap = when (strokeCap) {
            1 -> Paint.Cap.ROUND
            2 -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
        paint.style = Paint.Style.STROKE
    }

    fun updateSweep() {
        // Values above maxProgress are capped, for example 1.5 with maxProgress 1 becomes 1. Lower
        // values are kept, e.g. 0.25 with maxProgress 1 and maxSweep 270 gives targetSweep 0.25 /
        // 1 * 270 = 67.5.
        val min = min(progress, maxProgress)
        this.progress = min

        targetSweep = (min / maxProgress) * maxSweep
        sweepAngle = 0f

        if (animated) {
            // Cancels any running animation so that two animators do not write to the view at the
            // same time.
            animator?.cancel()
            // When only one end value is given, the animator reads its start value from the named
            // property's getter when it starts.
            val obj = ObjectAnimator.ofFloat(this,
                StringDecoder.decode("", ""),
                targetSweep)
            animator = obj
            obj.duration = animationDuration
            obj.start()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        // Integer halves of the view size, so odd sizes round down, e.g. a width of 201 gives 100.
        val centerX = width / 2
        val centerY = height / 2

        val horizontalPadding = paddingLeft + paddingRight
        val usableWidth = (width - horizontalPadding).toFloat()
        // The stroke width is subtracted twice. For example, width 200 with no padding and stroke
        // 10 gives widthLimit 180, so the radius is at most 90.
        val strokeSpace = strokeWidth * 2f
        val widthLimit = usableWidth - strokeSpace

        val verticalPadding = paddingTop + paddingBottom
        val usableHeight = (height - verticalPadding).toFloat()
        val heightLimit = usableHeight - strokeSpace
        // Shrink the radius so the ring and its stroke fit inside the padded area
        val radius = min(floor(min(widthLimit, heightLimit) / 2f), this.radius)

        canvas.save()
        // Rotates about the view centre before the arcs are drawn; restore then undoes this for
        // the rest of the frame.
        if (rotationAngle != 0f) {
            canvas.rotate(rotationAngle, centerX.toFloat(), centerY.toFloat())
        }
        val circleRect = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius,
        )
        drawTrack(canvas, circleRect)
        drawProgress(canvas, centerX, centerY, circleRect)
        canvas.restore()
    }

    fun drawTrack(canvas: Canvas, circleRect: RectF) {
        // The shader is cleared because drawProgress may leave a gradient on the shared paint,
        // which would otherwise tint the track.
        paint.shader = null
        paint.color = trackColor
        canvas.drawArc(circleRect, startAngle, maxSweep, false, paint)
    }

    fun drawProgress(
        canvas: Canvas,
        centerX: Int,
        centerY: Int,
        circleRect: RectF,
    ) {
        paint.color = progressColor
        // When set, the shader overrides progressColor; it stays on the paint until drawTrack
        // clears it on the next draw.
        if (useGradient) {
            paint.shader = SweepGradient(
                centerX.toFloat(),
                centerY.toFloat(),
                gradientStartColor,
                gradientEndColor,
            )
        }

        if (animated) {
            canvas.drawArc(circleRect, startAngle, sweepAngle, false, paint)
            if (this::progressListener.isInitialized) {
                // While animating, report the progress matching the currently drawn sweep
                progressListener.onProgress(
                    if (sweepAngle == targetSweep) {
                        progress
                    } else {
                        // Derives progress from the drawn sweep, e.g. sweepAngle 180 with maxSweep
                        // 360 and maxProgress 1 reports 0.5.
                        maxProgress * sweepAngle / maxSweep
                    },
                )
            }
        } else {
            // Without animation, the full targetSweep is drawn at once and the stored progress is
            // reported.
            canvas.drawArc(circleRect, startAngle, targetSweep, false, paint)
            if (this::progressListener.isInitialized) {
                progressListener.onProgress(progress)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureDimension(widthMeasureSpec)
        val height = measureDimension(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * In AT_MOST mode, the size is the ring's diameter plus stroke and horizontal padding, capped
     * by the spec. For example, radius 40, stroke 5 and padding 8 give ceil(90) + 8 = 98, so a
     * spec of 200 yields 98. In other modes, the spec size is returned as is.
     */
    fun measureDimension(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val requestedSize = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.AT_MOST) {
            val minimumSize =
                (ceil((radius.toDouble() + strokeWidth) * 2) + paddingLeft + paddingRight).toInt()
            return min(minimumSize, requestedSize)
        }
        return requestedSize
    }
}
