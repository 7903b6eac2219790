/*
 * Fetches an ad strategy from the server and applies it. A request carrying the common client
 * parameters is sent through an AppHost flow. Each response with code 200 has its data parsed as a
 * GetAdStrategyResponse, and its strategy string is decrypted with the default key and passed to
 * StrategyWorkshop.switchStrategy. Results reach the caller only through the onSuccess and
 * onFailed callbacks.
 */
package app.codes

import ad.cluster.config.StrategyWorkshop
import androidx.core.app.proto.AdSetting
import androidx.core.app.proto.Response
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.client.ApiClient
import app.api.client.AppHost
import app.util.Strings.StringDecoder
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object AdStrategyLoader {
    // 拉取广告策略
    fun fetchStrategy(onSuccess: () -> Unit, onFailed: () -> Unit) {
        AnalyticsTracker2.Logger.instance.log(StringDecoder.decode("", ""))
        val request = AdSetting.GetAdStrategyRequest.newBuilder()
            .setCommon(ApiClient.getCommonParams())
            .build()
        // The request runs in the process lifecycle scope, not a screen's scope, and fetchStrategy
        // returns before any result arrives.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            AppHost.createFlow<AdSetting.GetAdStrategyRequest, Response.CommonResponse>(
                StringDecoder.decode("", ""),
                request
            )
                .catch { e ->
                    AnalyticsTracker2.Logger.instance.log(StringDecoder.decode("", "") + e.message)
                    // Only errors raised upstream by the request flow reach here; exceptions
                    // thrown inside collect are not handled by this operator.
                    onFailed()
                }.collect { response ->
                    if (response.code == 200) {
                        AnalyticsTracker2.Logger.instance.log(StringDecoder.decode("", ""))
                        // Parsing, decryption and the strategy switch share one try, so a failure
                        // in any step calls onFailed and skips onSuccess.
                        try {
                            val strategyResponse: AdSetting.GetAdStrategyResponse =
                                AdSetting.GetAdStrategyResponse.parseFrom(response.data.value)
                            val strategy: String = strategyResponse.strategy
                            StrategyWorkshop.switchStrategy(AppHost.decryptWithDefaultKey(strategy))
                        } catch (e: Exception) {
                            AnalyticsTracker2.Logger.instance.log(StringDecoder.decode("", "") + e.message)
                            onFailed()
                            return@collect
                        }
                        // onSuccess runs only after switchStrategy has returned without throwing.
                        onSuccess()
                    } else {
                        // Any code other than 200 is logged with the code and reported as a
                        // failure, with no retry.
                        AnalyticsTracker2.Logger.instance.log(StringDecoder.decode("", "") + response.code)
                        onFailed()
                    }
                }
        }
    }
}
