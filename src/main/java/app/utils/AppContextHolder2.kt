package app.utils

import android.content.Context

/** The app context under another name: reads and sets [app.utils.AppContextHolder]. */
object AppContextHolder2 {
    val context: Context? get() = AppContextHolder.context
    val appContext: Context? get() = AppContextHolder.context
    val instance: Context? get() = AppContextHolder.context
    val AppContextHolder get() = app.utils.AppContextHolder
    val FeatureGate get() = app.utils.FeatureGate.instance

    fun setContext(context: Context) = AppContextHolder.attach(context)
}
