/*
 * Reads and writes BiddingWaterfall as a JSON object holding a time and an array of ad entries,
 * each entry parsed through fromJson.
 */
package ad.config

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.util.StringDecoder

fun parseBiddingWaterfall(json: String?): BiddingWaterfall? {
    try {
        val result = JSONObject(json ?: "")
        val biddingTime = result.optInt(StringDecoder.decode("", ""))
        val waterfall = result.optJSONArray(StringDecoder.decode("", ""))?.run {
            val ar = mutableListOf<AdConfig>()
            for (i in 0 until this.length()) {
                // Entries for which fromJson returns null are skipped, so the list may be shorter
                // than the array.
                ar.add(this.optJSONObject(i).toString().fromJson() ?: continue)
            }
            ar
        }
        return BiddingWaterfall(biddingTime, waterfall)
    } catch (e: JSONException) {
    }
    return null
}

/**
 * A null list is written as an empty array, so it parses back as an empty list, not null.
 */
fun BiddingWaterfall.biddingWaterfallToJson(): JSONObject {
    val result = JSONObject()
    result.put(StringDecoder.decode("", ""), biddingTime)
    val wat = JSONArray()
    waterfall?.forEach {
        wat.put(it.toJson())
    }
    result.put(StringDecoder.decode("", ""), wat)
    return result
}
