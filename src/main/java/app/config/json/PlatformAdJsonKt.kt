/*
 * Parses a PlatformAd from JSON text, returning null on a JSONException, and writes one back into
 * a new JSONObject.
 */
package app.config.json

import app.util.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun toPlatformAd(json: String?): PlatformAd? = try {
    val jsonObject = JSONObject(json ?: "")
    // Missing keys do not fail here: optInt returns 0 and optString returns an empty string.
    PlatformAd(
        duration = jsonObject.optInt(StringDecoder.decode("", "")),
        platformId = jsonObject.optInt(StringDecoder.decode("", "")),
        platformAppId = jsonObject.optString(StringDecoder.decode("", "")),
        platformAdId = jsonObject.optString(StringDecoder.decode("", ""))
    )
} catch (e: JSONException) {
    null
}

@Throws(JSONException::class)
fun PlatformAd.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), duration)
    put(StringDecoder.decode("", ""), platformId)
    // A null id makes put remove the key, so it is absent from the output.
    put(StringDecoder.decode("", ""), platformAppId)
    put(StringDecoder.decode("", ""), platformAdId)
}
