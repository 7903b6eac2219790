/*
 * Converts ApiResponse and Timestamp to and from JSON, with the keys taken from StringDecoder. The
 * parse functions return null on malformed JSON instead of throwing.
 */
package app.response

import app.util.Strings.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun parseTimeOffset(json: String): Timestamp? = try {
    val obj = JSONObject(json)
    // An absent key yields 0 through optLong, not null.
    Timestamp(obj.optLong(StringDecoder.decode("", "")))
} catch (e: JSONException) { null }

fun parseRemoteConfig(json: String): ApiResponse? = try {
    val obj = JSONObject(json)
    // The nested data object is re-serialized and passed to parseTimeOffset; without it, data
    // stays null.
    ApiResponse(
        code = obj.optInt(StringDecoder.decode("", "")),
        message = obj.optString(StringDecoder.decode("", "")),
        data = obj.optJSONObject(StringDecoder.decode("", ""))?.toString()?.let(::parseTimeOffset)
    )
} catch (e: JSONException) { null }

@Throws(JSONException::class)
fun Timestamp.timeOffsetToJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), timestamp)
}

@Throws(JSONException::class)
fun ApiResponse.remoteConfigToJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), code)
    put(StringDecoder.decode("", ""), message)
    // org.json drops a key that is put with null, so a response with no data writes no entry for
    // it.
    put(StringDecoder.decode("", ""), data?.timeOffsetToJson())
}
