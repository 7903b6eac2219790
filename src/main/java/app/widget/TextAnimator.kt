/*
 * Animates a TextView's text from startNumber to endNumber over duration milliseconds on an
 * accelerating curve. Each frame's float value is formatted with a format string chosen by whether
 * endNumber is a Float.
 */
package app.widget

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import app.util.Strings

fun TextView.animateNumber(startNumber: Number = 0f, endNumber: Number, duration: Long) {
    val animator = ValueAnimator.ofFloat(startNumber.toFloat(), endNumber.toFloat()).setDuration(duration)
    val numberFormat = Strings.decode("", "") + Strings.decode(if (endNumber is Float) "" else "", "") + 'f'
    animator.interpolator = AccelerateInterpolator()
    animator.addUpdateListener { text = numberFormat.format(it.animatedValue) }
    animator.start()
}
