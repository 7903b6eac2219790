package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The flop screen's container (container_layout.xml): the host activity puts its fragment in it. */
class CustomListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // The first commit calls it once the container is laid out; nothing in it tells of a loader to set up.
    fun initReceiptImageLoader() {}
}
