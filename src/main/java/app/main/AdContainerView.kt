package app.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The home tab's ad holder: a frame the ads show into. */
open class AdContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
