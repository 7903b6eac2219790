/*
 * Converts CustomModel to and from org.json objects, using one StringDecoder-produced key for its
 * single field in both directions.
 */
package app.config.json

import app.util.Strings.StringDecoder
import org.json.JSONException
import org.json.JSONObject

object ModelJson {

    @JvmStatic
    @Throws(JSONException::class)
    fun CustomModel.toJson(): JSONObject {
        return JSONObject().apply {
            put(StringDecoder.decode("", ""), customModel)
        }
    }

    // Returns null when the input is not valid JSON
    @JvmStatic
    fun fromJson(json: String?): CustomModel? {
        return try {
            // A null input is parsed as an empty string instead of causing a NullPointerException.
            val jsonObject = JSONObject(json ?: "")
            CustomModel(
                customModel = jsonObject.optString(StringDecoder.decode("", ""))
            )
        } catch (e: JSONException) {
            null
        }
    }
}
