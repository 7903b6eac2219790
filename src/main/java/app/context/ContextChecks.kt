package app.context

import android.app.Activity
import android.content.Context

/** Whether the context can still show pictures: present, and not a finishing or destroyed activity. */
fun Context?.isAvailable(): Boolean = when (this) {
    null -> false
    is Activity -> !isFinishing && !isDestroyed
    else -> true
}
