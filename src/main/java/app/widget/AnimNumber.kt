package app.widget

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

/**
 * Counts the number shown (without its [separator]) up or down to [target], each step shown by
 * [format].
 */
fun TextView.animNumber(target: Float, separator: String, format: String) {
    val shown = text.toString().let { if (separator.isNotEmpty()) it.replace(separator, "") else it }
    ValueAnimator.ofFloat(shown.toFloatOrNull() ?: 0f, target).apply {
        duration = 400L
        interpolator = AccelerateInterpolator()
        addUpdateListener(FormattedUpdateListener(this@animNumber, format))
        start()
    }
}
