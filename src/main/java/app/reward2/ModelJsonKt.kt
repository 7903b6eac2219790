/*
 * Converts CoinUpdate, CoinBalance and Badge to and from org.json objects. Writing nests a
 * CoinUpdate's items in an array and a CoinBalance's Badge as an object. Reading reverses this:
 * each nested object is turned back into a string and passed to the next parser. Malformed input
 * yields null instead of an exception.
 */
package app.reward2

import app.util.Strings.StringDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun CoinUpdate.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), coin)
    put(
        StringDecoder.decode("", ""),
        JSONArray().apply {
            // A null items list gives an empty array.
            items?.forEach { put(it?.toJson()) }
        }
    )
    put(StringDecoder.decode("", ""), updateTime)
}


fun CoinBalance.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), coin)
    put(StringDecoder.decode("", ""), remain)
    // In org.json, putting null removes the key, so a missing badge leaves no entry.
    put(StringDecoder.decode("", ""), additional?.toJson())
}


fun Badge.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), flag)
    put(StringDecoder.decode("", ""), viewCount)
    put(StringDecoder.decode("", ""), needViewCount)
    put(StringDecoder.decode("", ""), loginDay)
    put(StringDecoder.decode("", ""), needLoginDays)
    put(StringDecoder.decode("", ""), canWithDraw)
}


fun String?.parseGroup(): CoinUpdate? = try {
    // A null receiver parses empty text, which throws, so the result is null.
    JSONObject(this ?: "").run {
        CoinUpdate(
            coin = optInt(StringDecoder.decode("", "")),
            items = optJSONArray(StringDecoder.decode("", "")) ?.let {
                (0 until it.length()).map { i ->
                    it.optJSONObject(i).toString().parseSlot()
                }.toList()
            },
            updateTime = optString(StringDecoder.decode("", ""))
        )
    }
} catch (e: JSONException) {
    null
}



fun String?.parseSlot(): CoinBalance? = try {
    JSONObject(this ?: "").run {
        CoinBalance(
            optInt(StringDecoder.decode("", "")),
            optInt(StringDecoder.decode("", "")),
            optJSONObject(StringDecoder.decode("", "")) ?.toString().parseBadge()
        )
    }
} catch (e: JSONException) {
    null
}



fun String?.parseBadge(): Badge? = try {
    JSONObject(this ?: "").run {
        // Missing fields fall back to opt defaults: 0, empty text or false.
        Badge(
            flag = optString(StringDecoder.decode("", "")),
            viewCount = optInt(StringDecoder.decode("", "")),
            needViewCount = optInt(StringDecoder.decode("", "")),
            loginDay = optInt(StringDecoder.decode("", "")),
            needLoginDays = optInt(StringDecoder.decode("", "")),
            canWithDraw = optBoolean(StringDecoder.decode("", ""))
        )
    }
} catch (e: JSONException) {
    null
}
