package Deeeee3956D

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The sheet of the info dialog: a title and a body that slide in from the top, stay a moment
 * and slide out again; the animation's listeners hear when it ends.
 */
class InfoSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val bodyView = TextView(context)
    private val listeners = mutableListOf<Animator.AnimatorListener>()
    private var state = 0

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(bodyView)
    }

    fun setTitleText(text: CharSequence) {
        titleView.text = text
    }

    fun setBodyText(text: CharSequence) {
        bodyView.text = text
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun getState(): Int = state

    fun addAnimationListener(listener: Animator.AnimatorListener) {
        listeners.add(listener)
    }

    fun startAnimation() {
        val offset = -(if (height > 0) height else resources.displayMetrics.heightPixels / 4).toFloat()
        val animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, offset, 0f, 0f, 0f, offset)
        animator.duration = ANIMATION_DURATION
        listeners.forEach { animator.addListener(it) }
        animator.start()
    }

    private companion object {
        const val ANIMATION_DURATION = 2500L
    }
}
