/*
 * Builds parameter maps and signs them with a hex MD5 digest. buildPureParams puts five fixed
 * entries first: the sign prefix, a time in seconds, two package names and the version code. The
 * caller's params are then added and replace any fixed entry that has the same key. signParams
 * turns such a map into the digest. pureCall does not use the other two, and simply gets an
 * ApiCall from PreferenceRegistry for the api name.
 */
package app.api.client

import android.content.pm.PackageManager
import app.analytics.AnalyticsHolder
import app.annotations.Named
import app.config.DeviceInfoHolder
import app.network.ApiCall
import app.network.PreferenceRegistry
import app.response.ServerTimeSync
import app.util.StringDecoder
import app.utils.AppContextHolder
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

object PureRequest {
    @JvmField @Named(name = "TestPureUrl") val testPureUrl = StringDecoder.decode("", "")
    @JvmField @Named(name = "PureUrl") val pureUrl = StringDecoder.decode("", "")
    @JvmField val hidKey = StringDecoder.decode("", "")
    @JvmField val atmKey = StringDecoder.decode("", "")
    @JvmField val atrbKey = StringDecoder.decode("", "")
    @JvmField val pureSuffix = StringDecoder.decode("", "")
    @JvmField val signPrefix = StringDecoder.decode("", "")

    // Sign: MD5 of prefix, sorted "key=value" pairs, one body value and suffix
    fun signParams(pureRequestBody: LinkedHashMap<String, Any>): String {
        var signParamText = ""
        // Sorting by key in natural String order makes the signature independent of the map's
        // insertion order, and the two decoded keys are left out of the pairs.
        pureRequestBody.toSortedMap()
            .forEach { (key, value) ->
                if (key != StringDecoder.decode("", "") && key != StringDecoder.decode("", ""))
                    signParamText += "$key=$value&"
            }
        // This drops the trailing '&'. If no pair was added, substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        signParamText = signParamText.substring(0, signParamText.length -1)
        // A missing body key yields null, which is inserted as the text "null".
        signParamText = "$signPrefix$signParamText${pureRequestBody[StringDecoder.decode("", "")]}$pureSuffix"

        val md5: ByteString = signParamText.encodeUtf8().md5()
        // A 16-byte MD5 gives 32 lowercase hex characters.
        return md5.hex()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun buildPureParams(params: Map<String, Any>): LinkedHashMap<String, Any> {
        val map: LinkedHashMap<String, Any> = linkedMapOf(
            StringDecoder.decode("", "") to signPrefix,
            StringDecoder.decode("", "") to ServerTimeSync.getTimeSinceRefresh()/ 1000,
            StringDecoder.decode("", "") to run {
                AnalyticsHolder.getDataTracker().checkInit()
                DeviceInfoHolder.getPkgName() ?: AppContextHolder.getContext().packageName
            },
            StringDecoder.decode("", "") to AppContextHolder.getContext().packageName,
            StringDecoder.decode("", "") to AppContextHolder.getContext().packageManager.getPackageInfo(AppContextHolder.getContext().packageName, 0).versionCode
        )
        // A caller key that is already present keeps its original position in the LinkedHashMap
        // but takes the caller's value.
        map.putAll(params)
        return map
    }

    fun pureCall(api: String, params: Map<String, Any>): ApiCall {
        return PreferenceRegistry.forApi(api).newCall().withParams(params)
    }
}
