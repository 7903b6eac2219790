package app.provider

import android.content.Context
import java.util.function.Supplier

/**
 * Another name of [ContextHolder]: the application context that ChannelProvider stores there.
 */
class AppContext private constructor() {
    val context: Context get() = ContextHolder.instance.requireContext()

    fun requireContext(): Context = ContextHolder.instance.requireContext()

    companion object {
        @JvmStatic
        val instance = AppContext()

        @JvmStatic
        val lazyInstance: Supplier<AppContext> = Supplier { instance }
    }
}
