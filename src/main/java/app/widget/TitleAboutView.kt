package app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The title bar of the about screen; the screen sets its top margin below the status bar. */
class TitleAboutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
