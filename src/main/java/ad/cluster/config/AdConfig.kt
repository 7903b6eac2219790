/*
 * Resolves the active ad payload and starts the startup tasks of the platforms it lists. When the
 * mediation config's defaultStrategy is false, loadConfig prefers the in-memory setting, then JSON
 * stored in preferences; otherwise, or when neither exists, it uses a payload parsed from the
 * privacy config strategy and kept in memory. setStrategy replaces and persists the setting. Every
 * path feeds hydrate, which starts each listed platform's loader that is not yet initialized.
 */
package ad.cluster.config

import ad.config.AdPayload
import ad.config.fromJson
import ads.flyweight.AdLoaderRegistry
import app.log.Logger
import app.preferences.AppPreferences
import app.util.Strings

class AdConfig private constructor() {

    /**
     * Set by setStrategy or restored from preferences; consulted only while defaultStrategy is
     * false.
     */
    private var setting: AdPayload? = null
    /**
     * Cached after the first successful parse of the privacy strategy and never cleared here.
     */
    private var persistent: AdPayload? = null
    private val stateKey = Strings.decode("", "")

    /**
     * Returns exactly what getPlatformName returns for the same code.
     */
    fun getPlatformAppId(platformCode: Int): String? = getPlatformName(platformCode)

    fun getPlatformName(platformCode: Int): String? {
        val config = loadConfig()
        val platformName = config?.platformInfo?.get(platformCode)

        Logger.tag(Strings.decode("", "")).info(Strings.decode("", "") + platformName)

        return platformName
    }

    fun loadConfig(): AdPayload? {
        val mediationConfig = GlobalConfig.mediationConfig

        // With defaultStrategy true, any setting or stored JSON is ignored, even if present.
        if (!mediationConfig.defaultStrategy) {
            // A cached setting is still rehydrated on each call; hydrate skips loaders that are
            // already initialized.
            setting?.also {
                hydrate(platformList = it.contents)
                return setting
            }

            val json = AppPreferences.default.getString(stateKey, "")
            if (!json.isNullOrEmpty()) {
                // If parsing yields null, null is returned here without falling back to the
                // privacy strategy.
                setting = fromJson(json)
                hydrate(platformList = setting?.contents)

                Logger.tag(Strings.decode("", "")).info(Strings.decode("", "") + setting)
                return setting
            }
        }

        persistent?.also {
            return it
        }

        val strategy = mediationConfig.privacyConfig.strategy
        if (strategy.isNullOrEmpty()) {
            return null
        }

        // A failed parse leaves persistent null, so the next call parses the strategy again.
        persistent = fromJson(strategy)
        hydrate(platformList = persistent?.contents)

        Logger.tag(Strings.decode("", "")).info(Strings.decode("", "") + persistent)

        return persistent
    }

    fun hydrate(platformList: List<Int>?) {
        platformList?.forEach {
            val loader = AdLoaderRegistry.getStartupTask(channelId = it)
            // A platform with no registered startup task is only logged and skipped.
            if (loader == null) {
                Logger.tag(Strings.decode("", "")).warn(LogText.appendId("", "", StringBuilder(), it))
                return@forEach
            }

            if (loader.isInitialized()) return@forEach

            Logger.tag(Strings.decode("", "")).warn(LogText.appendId("", "", StringBuilder(), it))

            // GlobalConfig.appContext must be set before any uninitialized loader is reached, or
            // this throws.
            loader.start(ctx = GlobalConfig.appContext!!)
        }
    }

    fun setStrategy(strategy: String) {
        val newSetting = fromJson(strategy)
        if (newSetting != null) {
            this.setting = newSetting
            hydrate(platformList = newSetting.contents)

            // Stored only after a successful parse, so invalid JSON keeps the previously stored
            // strategy.
            AppPreferences.default.putString(stateKey, strategy)

            Logger.tag(Strings.decode("", "")).info(Strings.decode("", "") + strategy)
        } else {
            Logger.tag(Strings.decode("", "")).warn(Strings.decode("", ""))
        }
    }

    companion object {

        /**
         * Synchronized lazy init gives every thread the same instance.
         */
        private val instance: AdConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdConfig()
        }

        fun default(): AdConfig = instance
    }
}
