/*
 * Keeps one app config in memory, loaded lazily from preferences and refreshed from the server.
 * getConfig fills the cache from stored JSON on first read. fetchRemoteConfig sends a request,
 * decrypts the reply, stores it and replaces the cache. Reward lookups read the cache and fall
 * back to built-in defaults.
 */
package app.res

import androidx.core.app.proto.GetAppCfg
import androidx.core.app.proto.Response
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.client.ApiClient
import app.api.client.CommonParamsFactory
import app.storage.PreferencesProvider
import app.util.Strings
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object AppConfigRepository {
    private val CONFIG_KEY = Strings.decodeString("", "")

    /**
     * Stays null until getConfig loads stored JSON or a fetch succeeds. While the key is absent,
     * each getConfig call checks preferences again.
     */
    private var cachedConfig: AppConfig? = null

    /**
     * Built on first access and then shared, so getDefaultRewardSystem returns the same instance
     * every time.
     */
    private val defaultRewardSystem: Lazy<RewardConfig> = lazy {
        RewardConfig(
            666,
            666,
            1332,
            1332,
            5000,
            listOf(5000, 10000),
            100
        )
    }

    fun getConfig(): AppConfig? {
        if (cachedConfig == null) {
            val prefs = PreferencesProvider.get()
            if (prefs.contains(CONFIG_KEY)) {
                val json = PreferencesProvider.get().getString(CONFIG_KEY, null)
                cachedConfig = parseRewardEntry(json)
            }
        }
        return cachedConfig
    }

    // Falls back to the built-in defaults when no cached config provides a reward system.
    fun getRewardSystem(): RewardConfig {
        // Reads the field directly rather than through getConfig, so stored JSON is not loaded
        // here. Until getConfig or a fetch fills the cache, the defaults are returned.
        val rewardSystem = cachedConfig?.appRewardSystem
        val defaultSystem = getDefaultRewardSystem()
        return rewardSystem ?: defaultSystem
    }

    // The names other callers read these by.
    fun getInstance(): AppConfigRepository = this
    val config: AppConfig? @JvmName("config") get() = getConfig()
    val rewardSystem: RewardConfig @JvmName("rewardSystem") get() = getRewardSystem()

    fun getDefaultRewardSystem(): RewardConfig {
        return defaultRewardSystem.value
    }

    fun fetchRemoteConfig() {
        val request = GetAppCfg.GetAppCfgRequest.newBuilder()
            .setCommon(CommonParamsFactory.getCommonParams())
            .build()

        // Runs on the process-wide lifecycle scope, so the request is not tied to any screen.
        // fetchRemoteConfig returns before the reply arrives.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val call = ApiClient.instance.sendRequest(
                Strings.decodeString("", ""),
                request
            )
            val parser = ParserFactory.forClass(Response.CommonResponse::class.java)
            // The empty catch swallows flow errors, so a failed request leaves the stored and
            // cached config unchanged.
            FlowBuilder.flow("", "", parser, call, parser)
                .catch { }
                .collect { response ->
                    if (response.code == 200) {
                        // Only replies with code 200 get here. Their data bytes are parsed as the
                        // config response.
                        val responseProto = GetAppCfg.GetAppCfgResponse.parseFrom(response.data.value)
                        val encryptedJson = responseProto.content
                        val decryptedJson = ApiClient.decryptWithDefaultKey(encryptedJson)
                        // An empty decryption result is skipped, which keeps the previous config.
                        if (decryptedJson.isNotEmpty()) {
                            PreferencesProvider.get()
                                .putString(
                                    Strings.decodeString("", ""),
                                    decryptedJson
                                )
                            // Later getConfig and reward reads see this value without going back
                            // to preferences.
                            AppConfigRepository.cachedConfig = parseRewardEntry(decryptedJson)
                        }
                    }
                }
        }
    }
}
