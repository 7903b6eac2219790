/*
 * Shows a full-screen, untitled dialog whose layout holds one FrameLayout that callers fill with a
 * view of their choice.
 */
package ad.bid.request

import ads.anythink.Res

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

class AdContainerDialog(context: Context) : Dialog(context) {
    @JvmField
    val containerLazy = lazy { findViewById<FrameLayout>(Res.ViewIds.adContainer)!! }
    val container: FrameLayout by containerLazy

    /**
     * Clearing first keeps the frame holding only the given view.
     */
    fun replaceContent(view: View) {
        container.removeAllViews()
        container.addView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(Res.LayoutIds.adContainerLayout)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
