/*
 * A colored clickable span whose click does nothing, so it only colors text.
 */
package app.reward

import android.view.View
import app.widget.ColorClickableSpan

class RewardProgressCollector(color: Int) : ColorClickableSpan(color) {
    override fun onClick(widget: View) {

    }
}
