/*
 * Converts an AdPayload to and from JSON. fromJson reads the platform map, the integer list and
 * the slot list, handing each slot object to parseAdConfig. toJson writes the same three parts
 * back, handing each slot to adConfigToJson.
 */
package ad.config

import app.util.Strings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A null input is parsed as an empty string, and any JSONException returns null after printing the
 * trace.
 */
fun fromJson(json: String?): AdPayload? {
  return try {
    val jo = JSONObject(json.orEmpty())

    // platformInfo
    val platformInfo = jo.optJSONObject(Strings.decode("", ""))?.let { o ->
      buildMap {
        for (key in o.keys()) {
          // A non-numeric key throws NumberFormatException, which leaves this function because
          // only JSONException is caught.
          val keyInt = key.toInt()
          val value = o.optString(key)
          put(keyInt, value)
        }
      }
    }

    // contents
    val contents = jo.optJSONArray(Strings.decode("", ""))?.let { arr ->
      buildList {
        for (i in 0 until arr.length()) {
          // optInt yields 0 for entries that are not numbers.
          add(arr.optInt(i))
        }
      }
    }

    // adList
    val adList = jo.optJSONArray(Strings.decode("", ""))?.let { arr ->
      buildList {
        for (i in 0 until arr.length()) {
          // A non-object entry gives null, and Kotlin's toString on null passes the text "null" to
          // parseAdConfig.
          val json1 = arr.optJSONObject(i).toString()
          add(parseAdConfig(json1))
        }
      }
    }



    AdPayload(
      platformInfo = platformInfo,
      contents = contents,
      adList = adList
    )
  } catch (ex: JSONException) {
    ex.printStackTrace()
    null
  }
}

@Throws(JSONException::class)
fun AdPayload.toJson(): JSONObject = JSONObject().apply {
  // platformInfo
  put(
    Strings.decode("", ""),
    JSONObject().apply {
      // A null map still writes an empty object, so the key is always present.
      platformInfo?.forEach { (k, v) ->
        put(k.toString(), v)
      }
    }
  )

  // contents
  put(
    Strings.decode("", ""),
    JSONArray().apply {
      contents?.forEach { put(it) }
    }
  )

  // adList
  put(
    Strings.decode("", ""),
    JSONArray().apply {
      adList?.forEach { put(it?.let { it.adConfigToJson() }) }
    }
  )
}
