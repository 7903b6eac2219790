package core

import app.res.AppConfigRepository

/** Makes sure the app's remote configuration is loaded before the main screen reads it. */
class ConfigManager private constructor() {
    @Volatile
    private var initialized = false

    /** Fetches the app configuration from the server once a run; it is stored for the next (AppConfigRepository). */
    fun initialize() {
        if (initialized) return
        initialized = true
        AppConfigRepository.fetchRemoteConfig()
    }

    companion object {
        private val instance by lazy { ConfigManager() }

        @JvmStatic
        fun get(): ConfigManager = instance
    }
}
