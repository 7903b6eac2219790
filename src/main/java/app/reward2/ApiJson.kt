/*
 * Converts between JSON text and the ApiResponse and TextContent classes in both directions, with
 * every key obtained from StringDecoder.decode. parseApiResponse reads code and message, then
 * turns the nested object back into a string and passes it to parseTextContent; apiResponseToJson
 * mirrors this through textContentToJson.
 */
package app.reward2

import app.util.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun parseTextContent(json: String?): TextContent? {
    return try {
        val jsonObject = JSONObject(json ?: "")
        TextContent(
            text = jsonObject.optString(StringDecoder.decode("", ""))
        )
    } catch (e: JSONException) {
        // Malformed input, null included, ends here as a null result rather than an exception.
        null
    }
}

fun parseApiResponse(json: String?): ApiResponse? {
    return try {
        val jsonObject = JSONObject(json ?: "")
        ApiResponse(
            code = jsonObject.optInt(StringDecoder.decode("", "")),
            message = jsonObject.optString(StringDecoder.decode("", "")),
            // A missing data object yields a null payload instead of crashing
            data = parseTextContent(jsonObject.optJSONObject(StringDecoder.decode("", ""))?.toString())
        )
    } catch (e: JSONException) {
        null
    }
}

fun TextContent.textContentToJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("", ""), text)
    }
}

fun ApiResponse.apiResponseToJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("", ""), code)
        put(StringDecoder.decode("", ""), message)
        // A null payload makes put drop the key, so the output omits it.
        put(StringDecoder.decode("", ""), data?.textContentToJson())
    }
}
