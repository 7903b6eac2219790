/*
 * Reads and writes WaterfallConfig as a JSON object with one array of ad entries, following the
 * bidding parser but without a time field.
 */
package ad.config

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.util.StringDecoder

fun parseWaterfall(json: String?): WaterfallConfig? {
    try {
        val result = JSONObject(json ?: "")
        val waterfall = result.optJSONArray(StringDecoder.decode("", ""))?.run {
            val ar = mutableListOf<AdConfig>()
            for (i in 0 until this.length()) {
                // Entries for which fromJson returns null are dropped.
                ar.add(this.optJSONObject(i).toString().fromJson() ?: continue)
            }
            ar
        }
        return WaterfallConfig(waterfall)
    } catch (e: JSONException) {
    }
    return null
}

/**
 * A null list is written as an empty array.
 */
fun WaterfallConfig.waterfallToJson(): JSONObject {
    val result = JSONObject()
    val wat = JSONArray()
    waterfall?.forEach {
        wat.put(it.toJson())
    }
    result.put(StringDecoder.decode("", ""), wat)
    return result
}
