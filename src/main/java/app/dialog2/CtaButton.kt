/*
 * Keeps two text parts and rebuilds the button's text whenever either changes: the primary text
 * alone while the secondary is empty, otherwise both joined by a line break.
 */
package app.dialog2

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The video prompt's call-to-action: a primary line over a secondary one. */
class CtaButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    private var primaryText: CharSequence = ""
    private var secondaryText: CharSequence = ""

    fun setPrimaryText(text: CharSequence) {
        primaryText = text
        update()
    }

    fun setSecondaryText(text: CharSequence) {
        secondaryText = text
        update()
    }

    private fun update() {
        text = if (secondaryText.isEmpty()) primaryText else "$primaryText\n$secondaryText"
    }
}
