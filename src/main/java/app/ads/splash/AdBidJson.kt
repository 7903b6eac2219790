/*
 * Converts AdBid to and from org.json objects, using field keys produced by StringDecoder each
 * time a field is read or written.
 */
package app.ads.splash

import app.util.StringDecoder

import org.json.JSONException
import org.json.JSONObject

// 从 JSON 解析为 AdBid 实例
fun fromJson(json: String): AdBid? {
    // Only malformed JSON text yields null here; missing fields fall back to optString's empty
    // string and optInt's zero instead.
    return try {
        val jsonObject = JSONObject(json)
        val uuid = jsonObject.optString(StringDecoder.decode("", ""))
        val slotId = jsonObject.optInt(StringDecoder.decode("", ""))
        val platformId = jsonObject.optInt(StringDecoder.decode("", ""))
        val adId = jsonObject.optString(StringDecoder.decode("", ""))
        val price = jsonObject.optInt(StringDecoder.decode("", ""))
        AdBid(uuid, slotId, platformId, adId, price)
    } catch (e: JSONException) {
        null
    }
}

// 将 AdBid 实例转换为 JSON
@Throws(JSONException::class)
fun AdBid.toJson(): JSONObject {
    // Keys are decoded again on every call rather than cached.
    val jsonObject = JSONObject()
    jsonObject.put(StringDecoder.decode("", ""), uuid)
    jsonObject.put(StringDecoder.decode("", ""), slotId)
    jsonObject.put(StringDecoder.decode("", ""), platformId)
    jsonObject.put(StringDecoder.decode("", ""), adId)
    jsonObject.put(StringDecoder.decode("", ""), price)
    return jsonObject
}
