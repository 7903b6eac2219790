/*
 * Holds one process-wide Context behind a synchronized lazy singleton. ChannelProvider fills it,
 * and reading it before setContext throws UninitializedPropertyAccessException.
 */
package app.provider

import android.content.Context

class ContextHolder {
    private lateinit var context: Context

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ContextHolder()
        }
        // ConfigStrings' name for the same instance
        val lazyInstance: ContextHolder get() = instance
    }

    fun getContext(): Context {
        return requireContext()
    }

    fun requireContext(): Context {
        return context
    }

    fun setContext(context: Context) {
        this.context = context
    }
}
