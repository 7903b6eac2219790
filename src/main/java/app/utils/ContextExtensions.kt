package app.utils

import android.content.Context

/** Whether this is the app's main process: the extension form of [AppUtils.isMainProcess]. */
fun Context.isMainProcess(): Boolean = AppUtils.isMainProcess(this)

/** dp to px with the context's display density. */
fun Float.dpToPx(context: Context): Float = this * context.resources.displayMetrics.density
