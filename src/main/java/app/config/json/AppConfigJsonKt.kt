/*
 * Converts JSON text into a DeepLinkPayload and back, taking every key from StringDecoder.decode
 * instead of a literal.
 */
package app.config.json

import app.util.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun toAppConfig(json: String?): DeepLinkPayload? = try {
    // A null input becomes an empty string, which JSONObject rejects with JSONException, so null
    // and malformed text both return null.
    val jsonObject = JSONObject(json ?: "")
    DeepLinkPayload(
        jsonObject.optString(StringDecoder.decode("", "")),
        jsonObject.optString(StringDecoder.decode("", "")),
        jsonObject.optString(StringDecoder.decode("", "")),
        jsonObject.optString(StringDecoder.decode("", "")),
        jsonObject.optString(StringDecoder.decode("", ""))
    )
} catch (e: JSONException) {
    null
}

@Throws(JSONException::class)
fun DeepLinkPayload.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), deepLink)
    put(StringDecoder.decode("", ""), coverUrl)
    put(StringDecoder.decode("", ""), linkUrl)
    put(StringDecoder.decode("", ""), channel)
    put(StringDecoder.decode("", ""), taskId)
}
