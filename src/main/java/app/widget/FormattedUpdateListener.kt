package app.widget

import android.animation.ValueAnimator
import android.widget.TextView

/** Writes each animated value into [receiver], formatted with [format]. */
class FormattedUpdateListener(
    private val receiver: TextView,
    private val format: String
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        receiver.text = String.format(format, animation.animatedValue)
    }
}
