package core

import app.res.AppConfigRepository

/** Makes sure the app's remote configuration is loaded before the main screen reads it. */
class ConfigManager private constructor() {
    @Volatile
    private var initialized = false

    /** Loads the stored app configuration once (AppConfigRepository). */
    fun initialize() {
        if (initialized) return
        initialized = AppConfigRepository.getConfig() != null
    }

    companion object {
        private val instance by lazy { ConfigManager() }

        @JvmStatic
        fun get(): ConfigManager = instance
    }
}
