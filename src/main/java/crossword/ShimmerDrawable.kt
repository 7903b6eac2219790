/*
 * Animated drawable that paints a background bitmap, then a filled rounded rectangle inset from
 * the edges, then a list of segments on top. The segments are built on the first draw, because
 * their positions depend on the canvas width. While running is true, each draw posts a message 16
 * ms later, and handling that message invalidates the drawable, which triggers the next draw.
 */
package crossword

import app.res.ResourceIds
import app.util.StringDecoder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message

class ShimmerDrawable(val context: Context) : Drawable(), Animatable {

    var cornerRadius: Float
    var edgeInset: Float
    var running: Boolean = false
    val segments: MutableList<ShimmerSegment> = ArrayList()
    val frameDelay: Int = 16
    val paint = Paint()
    /**
     * A Handler created without a Looper binds to the creating thread's looper, so this drawable
     * must be constructed on a looper thread.
     */
    val frameHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            invalidateSelf()
        }
    }

    init {
        edgeInset = context.resources.getDimension(ResourceIds.DimenIds.shimmerEdgeInset);
        cornerRadius = context.resources.getDimension(ResourceIds.DimenIds.shimmerCornerRadius);

        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor(StringDecoder.decode("", ""))
        }
    }

    /**
     * Only draw calls this, and only while segments is empty. It adds one segment at its default
     * start and one at the right edge. For example, width 1080, inset 16 and radius 24 give startX
     * 1040.
     */
    fun addSegments(canvas: Canvas) {

        edgeInset = context.resources.getDimension(ResourceIds.DimenIds.shimmerEdgeInset);
        cornerRadius = context.resources.getDimension(ResourceIds.DimenIds.shimmerCornerRadius);


        ShimmerSegment().apply {
            inset = edgeInset
            radius = cornerRadius
            segments.add(this)
        }
        ShimmerSegment().apply {
            startX = canvas.width.toFloat() - edgeInset - cornerRadius
            kind = 1003
            inset = edgeInset
            radius = cornerRadius
            segments.add(this)
        }

    }

    /**
     * The rectangle is inset on all sides. For example, a 1080×600 canvas with inset 16 gives (16,
     * 16, 1064, 584).
     */
    override fun draw(canvas: Canvas) {
        val rect = RectF(
            edgeInset,
            edgeInset,
            canvas.width.toFloat() - edgeInset,
            canvas.height.toFloat() - edgeInset

        )
        val bound = Rect(0, 0, canvas.width, canvas.height)
        val bp: BitmapDrawable = context.resources.getDrawable(AppRes.AppDrawables.shimmerBackground, null) as BitmapDrawable
        // Source and destination use the same rectangle, so the bitmap is not scaled.
        canvas.drawBitmap(bp.bitmap, bound, bound, Paint())
        canvas.drawRoundRect(
            rect,
            cornerRadius,
            cornerRadius,
            paint
        )

        if (segments.isEmpty()) addSegments(canvas)
        segments.forEach {
            it.draw(canvas)
        }

        // Each draw queues at most one frame message. After stop, one message that is already
        // pending can still trigger one more draw.
        if (running) frameHandler.sendEmptyMessageDelayed(0, frameDelay.toLong())
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun start() {
        running = true
        // The first invalidate starts the loop, and each draw then schedules the next frame.
        invalidateSelf() // Start the animation loop
    }

    override fun stop() {
        running = false
    }

    override fun isRunning(): Boolean {
        return running
    }
}
