/*
 * Looks up the Huawei advertising ID on a background coroutine and reports it through an optional
 * callback. The availability check is true when the HMS client says so, or when any of three
 * packages resolves through the package manager. requestAdId follows the same flow as the Honor
 * provider: a thrown error, a null Info or limited ad tracking leads to onFailure, and otherwise
 * onSuccess gets the ID.
 */
package app.adid.impl

import android.content.Context

import com.huawei.hms.ads.identifier.AdvertisingIdClient

import app.adid.api.AdIdCallback
import app.adid.api.AdIdException
import app.adid.api.AdIdProvider
import app.adid.api.AdLogger
import app.util.StringDecoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HuaweiAdIdProvider(private val context: Context) : AdIdProvider {

    override fun isAdIdAvailable(): Boolean {
        // Also counts as available when one of the listed packages is installed
        return try {
            // The checks short-circuit from left to right. Each runCatching turns a getPackageInfo
            // failure, such as a missing package, into false, so the outer catch only sees errors
            // thrown by the client call.
            AdvertisingIdClient.isAdvertisingIdAvailable(context) ||
            runCatching { context.packageManager.getPackageInfo(StringDecoder.decode("", ""), 0) }.isSuccess ||
            runCatching { context.packageManager.getPackageInfo(StringDecoder.decode("", ""), 0) }.isSuccess ||
            runCatching { context.packageManager.getPackageInfo(StringDecoder.decode("", ""), 0) }.isSuccess
        } catch (e: Exception) {
            // Any such error is logged, and the provider is then treated as unavailable.
            AdLogger.log(e)
            false
        }
    }

    override fun requestAdId(callback: AdIdCallback?) {
        GlobalScope.launch(Dispatchers.IO) {
            AdLogger.log(StringDecoder.decode("", ""))
            val adInfo: AdvertisingIdClient.Info? = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                callback?.onFailure(AdIdException(e.message.orEmpty()))
                return@launch
            }
            when {
                adInfo == null -> { callback?.onFailure(AdIdException(StringDecoder.decode("", ""))) }
                // When the user has limited ad tracking, the ID is not passed on, and the callback
                // gets a failure.
                adInfo.isLimitAdTrackingEnabled -> { callback?.onFailure(AdIdException(StringDecoder.decode("", ""))) }
                else -> {
                    AdLogger.log(StringDecoder.decode("", ""))
                    callback?.onSuccess(adInfo.id)
                }
            }
        }
    }
}
