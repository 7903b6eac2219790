/*
 * Converts NoviceAwardTask to and from org.json objects. parseEntry wraps the text in a JSONObject
 * and hands it to parseJsonEntry, which reads ten values by key into the constructor. toJson
 * writes the ten properties back with put.
 */
package app.dayrecord.dao

import app.util.StringDecoder
import org.json.JSONException
import org.json.JSONObject

/** Parses a [NoviceAwardTask] from [json]; a null input is read as empty, malformed JSON yields null. */
fun parseEntry(json: String?): NoviceAwardTask? =
    try {
        // A null input becomes an empty string, which JSONObject rejects with JSONException, so
        // null also ends in the catch and returns null.
        parseJsonEntry(JSONObject(json.orEmpty()))
    } catch (e: JSONException) {
        null
    }

/**
 * The opt getters do not throw on missing keys: an absent int reads as 0, a boolean as false, a
 * string as empty. Arguments are positional, so their order must follow the constructor's
 * parameters.
 */
private fun parseJsonEntry(obj: JSONObject): NoviceAwardTask = NoviceAwardTask(
    obj.optInt(StringDecoder.decode("", "")),
    obj.optInt(StringDecoder.decode("", "")),
    obj.optInt(StringDecoder.decode("", "")),
    obj.optBoolean(StringDecoder.decode("", "")),
    obj.optInt(StringDecoder.decode("", "")),
    obj.optString(StringDecoder.decode("", "")),
    obj.optInt(StringDecoder.decode("", "")),
    obj.optInt(StringDecoder.decode("", "")),
    obj.optBoolean(StringDecoder.decode("", "")),
    obj.optInt(StringDecoder.decode("", "")),
)

/**
 * Each put overwrites any earlier value under the same key.
 */
fun NoviceAwardTask.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), id)
    put(StringDecoder.decode("", ""), day)
    put(StringDecoder.decode("", ""), dayMode)
    put(StringDecoder.decode("", ""), lockStatus)
    put(StringDecoder.decode("", ""), taskType)
    put(StringDecoder.decode("", ""), taskName)
    put(StringDecoder.decode("", ""), taskProgressTotal)
    put(StringDecoder.decode("", ""), taskProgressCurrent)
    put(StringDecoder.decode("", ""), taskReceive)
    put(StringDecoder.decode("", ""), taskReward)
}
