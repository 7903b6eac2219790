/*
 * Holds one process-wide Context set by attach; requireContext throws NullPointerException until
 * attach runs.
 */
package app.utils

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    @JvmField
    var context: Context? = null

    fun requireContext(): Context = context!!

    fun attach(context: Context) {
        this.context = context
    }
}
