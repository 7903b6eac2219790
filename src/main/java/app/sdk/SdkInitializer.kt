package app.sdk

import app.codes.AdStrategyLoader
import app.res.AppConfigRepository
import app.reward2.WalletController
import app.util.InitCallback
import ads.slot2.AdSlotLoader

/**
 * The set-up after the user's consent: starts the registered ad SDKs, fetches the app's remote
 * config, starts the wallet and fetches the ad strategy, whose answer is the callback's.
 */
object SdkInitializer {
    fun init(callback: InitCallback) {
        AdSlotLoader.instance.initAds()
        AppConfigRepository.fetchRemoteConfig()
        WalletController.instance.start()
        AdStrategyLoader.fetchStrategy({ callback.onSuccess() }, { callback.onFailure() })
    }
}
