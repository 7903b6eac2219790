/*
 * Converts a ParallelConfig to and from a JSONObject. parseConfig reads two integers and an array
 * of AdConfig entries under decoded keys, and toJson writes the same three keys back.
 */
package ad.config

import app.util.StringDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun parseConfig(json: String?): ParallelConfig? {
  return try {
    // A null input becomes an empty string, which JSONObject rejects with JSONException, so
    // parseConfig returns null rather than throwing.
    val obj = JSONObject(json ?: "")
    // optInt gives 0 when the key is missing or not numeric.
    val parallelSize = obj.optInt(StringDecoder.decode("", ""))
    val parallelTime = obj.optInt(StringDecoder.decode("", ""))
    val arr = obj.optJSONArray(StringDecoder.decode("", ""))
    // If the array key is absent, conf stays null instead of becoming an empty list.
    val conf = arr?.let {
      val list = mutableListOf<AdConfig>()
      for (i in 0 until it.length()) {
        // An entry whose fromJson returns null is skipped by continue, so one bad entry does not
        // drop the rest.
        list.add(it.optJSONObject(i).toString().fromJson() ?: continue)
      }
      list
    }
    ParallelConfig(parallelSize, parallelTime, conf)
  } catch (e: JSONException) {
    null
  }
}

fun ParallelConfig.toJson(): JSONObject {
  val obj = JSONObject()
  obj.put(StringDecoder.decode("", ""), this.parallelSize)
  obj.put(StringDecoder.decode("", ""), this.parallelTime)
  val arr = JSONArray().apply {
    // A null waterfall is written as an empty array, so after a round trip it comes back as an
    // empty list, not null.
    if (this@toJson.waterfall != null) {
      for (conf in this@toJson.waterfall) {
        this.put(conf.toJson())
      }
    }
  }
  obj.put(StringDecoder.decode("", ""), arr)
  return obj
}
