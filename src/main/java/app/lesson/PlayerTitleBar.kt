package app.lesson

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The lesson player's title bar: the lesson title. */
class PlayerTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    /** Clears the bar before a lesson is shown. */
    fun reset() {
        text = null
    }

    fun setTitle(title: String) {
        text = title
    }
}
