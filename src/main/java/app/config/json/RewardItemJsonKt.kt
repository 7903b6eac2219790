/*
 * Reads a RewardItem from JSON text, returning null when it cannot be parsed, and writes one back
 * as JSON.
 */
package app.config.json

import app.util.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun toRewardItem(json: String?): RewardItem? = try {
    val jsonObject = JSONObject(json ?: "")
    // A missing amount reads as 0 and a missing name as an empty string.
    RewardItem(
        jsonObject.optString(StringDecoder.decode("", "")),
        jsonObject.optInt(StringDecoder.decode("", ""))
    )
} catch (e: JSONException) {
    null
}

@Throws(JSONException::class)
fun RewardItem.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), rewardName)
    put(StringDecoder.decode("", ""), rewardAmount)
}
