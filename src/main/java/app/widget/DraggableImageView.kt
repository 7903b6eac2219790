/*
 * An image view that the user can drag around inside its parent, and that slides to the nearer
 * side edge when released. On a down event, onTouchEvent records the parent's size and the raw
 * touch point. On each move it shifts the view by the raw delta and clamps it to the parent. On
 * release it calls snapToEdge unless the view already sits at an edge. isAtEdge also decides
 * whether the touch is handed on to the superclass.
 */
package app.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView

import app.util.Strings

import kotlin.math.sqrt

class DraggableImageView : AppCompatImageView {
    private var lastRawX = 0
    private var lastRawY = 0
    private var dragging = false
    private var parentHeight = 0
    private var parentWidth = 0
    val isAtEdge: Boolean
        get() = !dragging && (x == 0f || x == (parentWidth - width).toFloat())

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    )

    /**
     * The x argument is a raw screen coordinate, compared with half the parent width. At or right
     * of the middle, the view animates to the right edge. Otherwise a 500 ms ObjectAnimator runs
     * from getX() to 0 on the property whose name Strings.decode returns.
     */
    fun snapToEdge(x: Int) {
        if (x >= parentWidth / 2) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(500).xBy(
                (parentWidth - width - getX())
            ).start()
        } else {
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                this, Strings.decode("", ""), *floatArrayOf(getX(), 0f)
            )
            animator.setInterpolator(DecelerateInterpolator())
            animator.setDuration(500)
            animator.start()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { its ->
            val rawX = its.rawX.toInt()
            val rawY = its.rawY.toInt()
            when (its.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    isPressed = true
                    dragging = false
                    parent.requestDisallowInterceptTouchEvent(true)
                    lastRawX = rawX
                    lastRawY = rawY
                    parent?.let {
                        val group = it as ViewGroup
                        parentHeight = group.height
                        parentWidth = group.width
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // The parent's size is only known after a down event, so until then dragging
                    // stays false and moves are ignored.
                    dragging = parentHeight > 0.2f && parentWidth > 0.2f
                    if (dragging) {
                        val dx = rawX - lastRawX
                        val dy = rawY - lastRawY
                        // A zero-length move leaves dragging false, so the view is not moved and
                        // the anchor point is not updated.
                        val distance = sqrt((dy * dy + dx * dx).toDouble()).toInt()
                        dragging = distance != 0
                        if (dragging) {
                            var top = 0f
                            var left = x + dx
                            top = y + dy
                            // Example: with parentWidth 1000, width 100, x 880 and dx 50, left
                            // becomes 930, which is clamped to 900.
                            if (left < 0) left = 0f
                            else if (left > parentWidth - width) left =
                                (parentWidth - width).toFloat()
                            if (y < 0) top = 0f
                            else if (y + height > parentHeight) top =
                                (parentHeight - height).toFloat()
                            x = left
                            y = top
                            // The anchor moves only after a step is applied, so each delta is
                            // measured from the last touch point that actually moved the view.
                            lastRawX = rawX
                            lastRawY = rawY
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (isAtEdge.not()) {
                        isPressed = false
                        snapToEdge(rawX)
                    }
                }
            }
        }
        // Returns false only when the view is at an edge and the superclass did not handle the
        // event; in every other case the event is consumed.
        return if (isAtEdge && super.onTouchEvent(event).not()) false else true // consume event
    }
}
