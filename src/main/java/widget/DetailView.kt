package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A view of item_layout.xml (ItemBinding.detailView); the first commit uses no member of it. */
class DetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
