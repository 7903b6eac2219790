/*
 * Builds signed API calls from protobuf messages and hands them to the network layer. A request
 * message is printed to JSON and flattened into a key-sorted map. That map and the app context go
 * to Entry.HeartBeat, and the first 15 characters of its result become the signature. sendRequest
 * and sendRequestLegacy attach the package name with its version code, plus a time value followed
 * by that signature, and then execute the call; the Flow overloads wrap the resulting ApiCall.
 * AppContextHolder.context must be set before any signing or request method runs.
 */
package app.api.client

import app.annotation.Named
import app.annotation.Tagged
import app.callback.RequestCallbacks
import app.network.ApiCall
import app.network.PreferenceRegistry
import app.response.ServerTimeSync
import app.util.Strings
import app.utils.AppContextHolder
import app.utils.decryptWithIv
import com.google.okhtp3ex.Entry
import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat
import app.res.createFlow
import kotlinx.coroutines.flow.Flow
import java.util.SortedMap
import okio.ByteString.Companion.encodeUtf8
import org.json.JSONObject

internal object ApiClient {

    @Tagged
    @JvmField
    val channelHeader = Strings.obfstr("", "")
    @JvmField
    val localeHeader = Strings.obfstr("", "")
    @JvmField
    val apiPathPrefix = Strings.obfstr("", "")
    @JvmField
    val authHeader = Strings.obfstr("", "")
    @Named(name = "TestBaseUrl")
    @JvmField
    val testBaseUrl = Strings.obfstr("", "")
    @Named(name = "BaseFeeUrl")
    @JvmField
    val baseFeeUrl = Strings.obfstr("", "")
    @JvmField
    val deviceIdHeader = Strings.obfstr("", "")
    @JvmField
    val emptyString = Strings.obfstr("", "")
    @JvmField
    val userAgentHeader = Strings.obfstr("", "")
    @JvmField
    val refreshHeader = Strings.obfstr("", "")
    @JvmField
    val modeKey = Strings.obfstr("", "")
    @JvmField
    val digestAlgorithm = Strings.obfstr("", "")
    @JvmField
    val signatureKey = Strings.obfstr("", "")
    @JvmField
    val defaultKey = Strings.obfstr("", "")
    @JvmField
    val pathSegment = Strings.obfstr("", "")
    @JvmField
    val requestBuilderTag = Strings.obfstr("", "")
    @JvmField
    val cacheHeader = Strings.obfstr("", "")
    @JvmField
    val queryParamName = Strings.obfstr("", "")
    @JvmField
    val keySuffix = Strings.obfstr("", "")
    @JvmField
    val apiVersionKey = Strings.obfstr("", "")
    @JvmField
    val tokenKey = Strings.obfstr("", "")
    @JvmField
    val responseTag = Strings.obfstr("", "")
    @JvmField
    val legacyRequestFormat = Strings.obfstr("", "")
    @JvmField
    val sessionHeader = Strings.obfstr("", "")
    @JvmField
    val nonNullAnnotation = Strings.obfstr("", "")
    @JvmField
    val cryptoSeparator = Strings.obfstr("", "")
    @JvmField
    val languageHeader = Strings.obfstr("", "")
    @JvmField
    val platformHeader = Strings.obfstr("", "")
    @JvmField
    val appVersionHeader = Strings.obfstr("", "")
    @JvmField
    val hashSalt = Strings.obfstr("", "")
    @JvmField
    val contentEncodingHeader = Strings.obfstr("", "")
    @JvmField
    val accountHeader = Strings.obfstr("", "")
    @JvmField
    val contentTypeHeader = Strings.obfstr("", "")

    /**
     * Takes its key from Entry.decode() on every call and passes it, with the input, to
     * decryptWithIv.
     */
    @JvmStatic
    fun decryptWithDefaultKey(param: String): String {
        val key = Entry.decode()
        return decryptWithIv(param, key)
    }

    @JvmStatic
    fun md5Hex(src: String): String? {
        // Hashes the UTF-8 bytes of src and returns the digest as lowercase hex, always 32
        // characters.
        return src.encodeUtf8().md5().hex()
    }

    /**
     * Example: a message printed as {"z":1,"n":{"b":true}}, where n is the key matched below,
     * flattens to the sorted map {b=true, z=1}. Every value is stored as its toString() text.
     */
    private fun buildSignature(message: MessageOrBuilder): String {
        // includingDefaultValueFields prints fields left at their default value as well, so the
        // signed key set does not depend on which fields were set. preservingProtoFieldNames keeps
        // the .proto spelling of names instead of lowerCamelCase.
        return JsonFormat.printer().includingDefaultValueFields().preservingProtoFieldNames().print(message).let { jsonFormat ->

            sortedMapOf<String, Any>().apply {
                JSONObject(jsonFormat).let { jsonObject ->
                    jsonObject.keys().forEach { jsonKey ->
                        // The fields of this one nested object are signed as top-level params
                        if (jsonKey == Strings.obfstr("", "")) {
                            jsonObject.getJSONObject(jsonKey).let { nested ->
                                nested.keys().forEach { key ->
                                    put(key, nested[key].toString())
                                }
                            }
                        } else {
                            put(jsonKey, jsonObject[jsonKey].toString())
                        }
                    }
                }
            }.let { paramsMap ->
                computeHeartBeat(paramsMap)
            }.substring(0, 15)

        }
    }

    /**
     * Throws NullPointerException if AppContextHolder.context has not been set yet.
     */
    fun computeHeartBeat(paramsMap: SortedMap<String, Any>?): String {
        val instance = AppContextHolder.context
        return Entry.HeartBeat(instance!!, paramsMap)
    }

    /**
     * Signs the message before the call is built, so the signature reflects the message exactly as
     * it is passed in.
     */
    internal fun sendRequest(api: String, message: MessageOrBuilder): ApiCall {
        val encode = buildSignature(message)
        val builder = PreferenceRegistry.create(api)
        return builder.withCallback(RequestCallbacks.Default(null))
            .let {
                val packageName = AppContextHolder.context!!.packageName
                // The first parameter is "<package>:<versionCode>", for example "a.b:42". The
                // second is whole seconds followed directly by the signature: a
                // getTimeSinceRefresh of 1234567 ms gives "1234" plus the 15 signature characters.
                it.addParam(Strings.obfstr("", ""), packageName + ":" + AppContextHolder.context!!.packageManager.getPackageInfo(AppContextHolder.context!!.packageName, 0).versionCode)
            }.addParam(Strings.obfstr("", ""), (ServerTimeSync.getTimeSinceRefresh() / 1000).toString() + encode)
            .execute(message)
    }

    /**
     * Gives Java callers a static accessor that returns this same object.
     */
    @JvmStatic
    val instance: ApiClient get() = this

    fun getCommonParams() = CommonParamsFactory.getCommonParams()

    internal fun createCall(api: String, message: MessageOrBuilder): ApiCall = sendRequest(api, message)

    /**
     * Both sendRequest overloads take the same parameters and differ only in return type, so this
     * one needs a separate JVM name. It wraps the ApiCall returned by the non-generic overload in
     * a Flow of T.
     */
    @JvmName("sendRequestFlow")
    internal inline fun <reified T> sendRequest(api: String, message: MessageOrBuilder): Flow<T> = sendRequest(api, message).createFlow()

    internal inline fun <M : MessageOrBuilder, reified T> createFlow(api: String, message: M): Flow<T> = sendRequest(api, message).createFlow()

    /**
     * Uses the same parameters as sendRequest. The difference is that it calls buildCall() and
     * casts the result to ApiCall before attaching the callback, so a builder that produces any
     * other type fails with ClassCastException.
     */
    internal fun sendRequestLegacy(api: String, message: MessageOrBuilder): ApiCall {
        val encode = buildSignature(message)
        return (PreferenceRegistry.create(api)
            .buildCall() as ApiCall)
            .withCallback(RequestCallbacks.Default(null))
            .let {
                val packageName = AppContextHolder.context!!.packageName
                it.addParam(Strings.obfstr("", ""), packageName + ":" + AppContextHolder.context!!.packageManager.getPackageInfo(AppContextHolder.context!!.packageName, 0).versionCode)
            }.addParam(Strings.obfstr("", ""), (ServerTimeSync.getTimeSinceRefresh() / 1000).toString() + encode)
            .execute(message)
    }
}
