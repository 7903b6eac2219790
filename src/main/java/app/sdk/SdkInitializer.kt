package app.sdk

import app.codes.AdStrategyLoader
import app.util.InitCallback
import ads.slot2.AdSlotLoader

/** The set-up after the user's consent: starts the registered ad SDKs and fetches the ad strategy. */
object SdkInitializer {
    fun init(callback: InitCallback) {
        AdSlotLoader.instance.initAds()
        AdStrategyLoader.fetchStrategy({ callback.onSuccess() }, { callback.onFailure() })
    }
}
