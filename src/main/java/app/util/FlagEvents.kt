package app.util

import kotlinx.coroutines.flow.StateFlow

/** The flag AppInitializer raises once the analytics SDK is up (agreedFlow), as the splash screen collects it. */
object FlagEvents {
    fun flagFlow(): StateFlow<Boolean> = AppInitializer.agreedFlow
}
