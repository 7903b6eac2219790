/*
 * Draws its background with a PulseDrawable and keeps the drawable's phase in step with the
 * button: phase 1 when enabled and released, phase 2 while a touch is under way, and phase 3 when
 * disabled. Callers run the drawable through startAnimation and stopAnimation, and disabling or
 * hiding the button stops it.
 */
package app.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton

class AnimatedButton : AppCompatButton {
    private var drawable = PulseDrawable()

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup()
    }

    private fun setup() {
        background = drawable

        // The phase is set here because a setEnabled call made from the superclass constructor
        // returned before the drawable existed.
        drawable.setPhase(if (isEnabled) 1 else 3)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    fun startAnimation() {
        drawable.start()
    }

    fun stopAnimation() {
        drawable.stop()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled) {
            if (event?.action == MotionEvent.ACTION_UP) {
                drawable.setPhase(1)
            } else {
                // Any action other than ACTION_UP, such as a down or a move, selects phase 2, and
                // so does a null event.
                drawable.setPhase(2)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Called by the superclass constructor before the drawable is assigned
        drawable ?: return
        if (enabled) {
            drawable.setPhase(1)
        } else {
            drawable.setPhase(3)

            drawable.stop()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        drawable ?: return
        // Making the view visible again does not restart the drawable.
        if (drawable.isRunning && (visibility == View.INVISIBLE || visibility == View.GONE)) {
            drawable.stop()
        }
    }
}
