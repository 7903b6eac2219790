/*
 * Converts a ChoiceItem to and from a JSON object with three keys taken from Strings.decode.
 */
package app.checkin

import app.util.Strings
import org.json.JSONException
import org.json.JSONObject

/**
 * Null input becomes an empty string, which makes JSONObject throw, so the function returns null.
 * Missing keys fall back to 0, an empty string and false.
 */
fun fromJson(json: String?): ChoiceItem? {
    return try {
        val obj = JSONObject(json ?: "")
        ChoiceItem(
            obj.optInt(Strings.decode("", "")),
            obj.optString(Strings.decode("", "")),
            obj.optBoolean(Strings.decode("", ""))
        )
    } catch (e: JSONException) {
        null
    }
}

fun ChoiceItem.toJson(): JSONObject {
    val obj = JSONObject()
    obj.put(Strings.decode("", ""), type)
    obj.put(Strings.decode("", ""), clickText)
    obj.put(Strings.decode("", ""), enabled)
    return obj
}
