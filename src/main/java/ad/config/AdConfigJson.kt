/*
 * Converts AdConfig to and from org.json objects, reading and writing the five fields in
 * declaration order under keys produced by Strings.decode.
 */
package ad.config

import app.util.Strings
import org.json.JSONException
import org.json.JSONObject

fun String?.fromJson(): AdConfig? {
    return try {
        val json = JSONObject(this ?: "")
        // Missing keys do not throw: optInt gives 0 and optString an empty string, so only
        // unparsable text returns null.
        AdConfig(
            json.optInt(Strings.decode("", "")),
            json.optString(Strings.decode("", "")),
            json.optString(Strings.decode("", "")),
            json.optInt(Strings.decode("", "")),
            json.optInt(Strings.decode("", ""))
        )
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

fun AdConfig.toJson(): JSONObject {
    val json = JSONObject()
    json.put(Strings.decode("", ""), platformId)
    json.put(Strings.decode("", ""), adId)
    json.put(Strings.decode("", ""), model)
    json.put(Strings.decode("", ""), price)
    json.put(Strings.decode("", ""), enable)
    return json
}
