/*
 * Fetches the Honor advertising ID off the main thread and hands the outcome to an optional
 * callback. isAdIdAvailable asks the Honor client directly. requestAdId starts a coroutine that
 * calls the blocking client lookup. An exception, a null result or the limit flag ends in
 * onFailure, and any other result ends in onSuccess with the ID.
 */
package app.adid.impl

import android.content.Context

import com.hihonor.ads.identifier.AdvertisingIdClient

import app.adid.api.AdIdCallback
import app.adid.api.AdIdException
import app.adid.api.AdIdProvider
import app.adid.api.AdLogger
import app.util.StringDecoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HonorAdIdProvider(private val context: Context) : AdIdProvider {

    override fun isAdIdAvailable(): Boolean {
        return AdvertisingIdClient.isAdvertisingIdAvailable(context)
    }

    override fun requestAdId(callback: AdIdCallback?) {
        // The IO dispatcher keeps the blocking lookup off the caller's thread, so the callback
        // runs on a background thread. GlobalScope ties the work to no lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            AdLogger.log(StringDecoder.decode("", ""))
            val adInfo = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                callback?.onFailure(AdIdException(e.message.orEmpty()))
                // Ends the coroutine here, so the when block below never runs after a failure.
                return@launch
            }
            when {
                adInfo == null -> { callback?.onFailure(AdIdException(StringDecoder.decode("", ""))) }
                // While the limit flag is set, the ID is withheld and reported as a failure.
                adInfo.isLimit -> { callback?.onFailure(AdIdException(StringDecoder.decode("", ""))) }
                else -> {
                    AdLogger.log(StringDecoder.decode("", ""))
                    callback?.onSuccess(adInfo.id)
                }
            }
        }
    }
}
