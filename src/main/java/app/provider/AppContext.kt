package app.provider

import android.content.Context
import java.util.function.Supplier

/**
 * Another name of [ContextHolder]: the application context that ChannelProvider stores there.
 */
class AppContext private constructor() {
    val context: Context get() = app.provider.ContextHolder.instance.requireContext()

    fun requireContext(): Context = app.provider.ContextHolder.instance.requireContext()

    companion object {
        @JvmStatic
        val instance = AppContext()

        @JvmStatic
        val lazyInstance: Supplier<AppContext> = Supplier { instance }
    }

    /** The holder under the name app/utils/RomDetector.java asks it by. */
    class ContextHolder {
        companion object {
            @JvmStatic
            fun getLazyInstance(): app.provider.ContextHolder = app.provider.ContextHolder.instance
        }
    }
}
