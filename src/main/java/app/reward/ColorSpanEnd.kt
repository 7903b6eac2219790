/*
 * Colors the tail of the progress hint; clicking it does nothing.
 */
package app.reward

import android.view.View
import app.widget.ColorClickableSpan

class ColorSpanEnd(color: Int) : ColorClickableSpan(color) {
    override fun onClick(widget: View) {
        // Don't do anything
    }
}
