/*
 * Defines a colored clickable text span; clicks do nothing.
 */
package app.reward

import android.view.View
import app.widget.ColorClickableSpan

class AccentClickSpan(
    color: Int
) : ColorClickableSpan(color) {
    override fun onClick(widget: View) {
    }
}
