package feed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The feed's loading indicator; when retryable, a tap asks the retry listener for another load. */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var retryable = false
    private var retryListener: (() -> Unit)? = null

    init {
        addView(ProgressBar(context))
        setOnClickListener { if (retryable) retryListener?.invoke() }
    }

    fun setRetryable(retryable: Boolean) {
        this.retryable = retryable
    }

    fun setOnRetryListener(listener: () -> Unit) {
        retryListener = listener
    }

    fun hide() {
        visibility = GONE
    }
}
