package PrivacyConfig

/** app.logging.LogManager under the name app/util/AppInitializer.kt calls. */
object LogManager {
    fun LogConfig() = app.logging.LogManager.LogConfig()

    fun init(builder: app.logging.LogManager.LogConfig) = app.logging.LogManager.init(builder)
}
