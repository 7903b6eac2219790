/*
 * Converts AdEvent to and from org.json objects, with each key name produced by Strings.decode.
 */
package ad.express.feed

import app.util.Strings
import org.json.JSONException
import org.json.JSONObject

// 将AdEvent转换为JSONObject
fun AdEvent.toJson(): JSONObject {
    val json = JSONObject()
    json.put(Strings.decode("", ""), bucPositionId)
    // org.json put removes the key when the value is null, so a null slot id is left out of the
    // output.
    json.put(Strings.decode("", ""), feedSlotId)
    json.put(Strings.decode("", ""), adSlotId)
    json.put(Strings.decode("", ""), transactionType)
    json.put(Strings.decode("", ""), pageCode)
    json.put(Strings.decode("", ""), prePageCode)
    return json
}

// 根据JSON字符串中的信息创建AdEvent的实例，解析失败时返回null
fun fromJson(json: String?): AdEvent? {
    return try {
        // A null input becomes an empty string, which JSONObject rejects with JSONException, so
        // the function returns null.
        val jsonObject = JSONObject(json ?: "")
        AdEvent(
            jsonObject.optInt(Strings.decode("", "")),
            jsonObject.optString(Strings.decode("", "")),
            jsonObject.optString(Strings.decode("", "")),
            jsonObject.optInt(Strings.decode("", "")),
            jsonObject.optInt(Strings.decode("", "")),
            jsonObject.optInt(Strings.decode("", ""))
       )
    } catch (e: JSONException) {
        null
    }
}
