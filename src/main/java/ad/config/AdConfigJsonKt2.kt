/*
 * Converts an ad slot between JSON and AdSlot2. parseAdConfig reads four scalar fields and three
 * nested objects. Each nested object is turned back into text and handed to its own section
 * parser. adConfigToJson writes the same keys back and passes each section to its serializer.
 */
package ad.config

import org.json.JSONException
import org.json.JSONObject
import app.util.StringDecoder

fun parseAdConfig(json: String?): AdSlot2? {

    try {
        val result =
            JSONObject(json ?: "")

        val slotId = result.optInt(StringDecoder.decode("", ""))
        val slotName = result.optString(StringDecoder.decode("", ""))
        val enable = result.optInt(StringDecoder.decode("", ""))
        val globalTime = result.optInt(StringDecoder.decode("", ""))
        // An absent bidding object gives null text, and parseBiddingWaterfall's catch then returns
        // null for that section only.
        val bidding = parseBiddingWaterfall(
            result.optJSONObject(StringDecoder.decode("", ""))
                ?.toString()
        )
        val parallel = parseConfig(
            result.optJSONObject(StringDecoder.decode("", ""))
                ?.toString()
        )
        val waterfall = parseWaterfall(
            result.optJSONObject(StringDecoder.decode("", ""))
                ?.toString()
        )
        return AdSlot2(
            slotId,
            slotName,
            enable,
            globalTime,
            bidding,
            parallel,
            waterfall
        )
    } catch (e: JSONException) {
        // Only JSONException is caught here; it is printed and the whole slot comes back null.
        e.printStackTrace()
    }
    return null
}


fun AdSlot2.adConfigToJson(): JSONObject {
    val json = JSONObject()
    json.put(StringDecoder.decode("", ""), slotId)
    json.put(StringDecoder.decode("", ""), slotName)
    json.put(StringDecoder.decode("", ""), enable)
    json.put(StringDecoder.decode("", ""), globalTime)
    
    // JSONObject.put with a null value removes the key, so a null section is left out instead of
    // being written as null.
    json.put(StringDecoder.decode("", ""), biddingAD?.biddingWaterfallToJson())
    json.put(StringDecoder.decode("", ""), priceAD?.toJson())
    json.put(StringDecoder.decode("", ""), bottomAD?.waterfallToJson())
    
    return json
}
