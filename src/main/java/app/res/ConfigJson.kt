/*
 * Converts configuration between JSON text and the AppConfig and RewardConfig models.
 * parseRewardEntry reads the top-level object and passes any nested object to parseRewardConfig as
 * a re-serialized string. Both parsers return null instead of throwing. The toJson extensions
 * rebuild JSONObject values from the models, with every key taken from Strings.decode.
 */
package app.res

import app.util.Strings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

	/**
	 * Missing fields fall back to an empty app id and zero ecpm. Any exception, including text
	 * that is not JSON, yields null rather than a partial AppConfig.
	 */
	fun parseRewardEntry(json: String): AppConfig? = try {
		val root = JSONObject(json)
    	val appId = root.optString(Strings.decode("", ""), "")
    	val ecpm = root.optInt(Strings.decode("", ""), 0)
    	val rewardJson = root.optJSONObject(Strings.decode("", ""))
    	// A null reward means either that no nested object was present or that parseRewardConfig
    	// rejected it.
    	val reward = rewardJson?.let { parseRewardConfig(it.toString()) }
    	AppConfig(appId, ecpm, reward)
	} catch (e: Exception) {
    	null
	}
	
	fun parseRewardConfig(json: String): RewardConfig? = try {
    	val root = JSONObject(json)
    	val showAdCount = root.optInt(Strings.decode("", ""), 0)
    	val getAdCount = root.optInt(Strings.decode("", ""), 0)
    	val showVedioCount = root.optInt(Strings.decode("", ""), 0)
    	val getVedioCount = root.optInt(Strings.decode("", ""), 0)
    	val redpackCount = root.optInt(Strings.decode("", ""), 0)

    	// A config whose counters are all zero counts as absent
    	if (showAdCount == 0 && getAdCount == 0 && showVedioCount == 0 && getVedioCount == 0 && redpackCount == 0) {
   	    	null
    	} else {
    	    val noviceRewardShow = root.optInt(Strings.decode("", ""), 0)
    	    val noviceRewardGet = root.optInt(Strings.decode("", ""), 0)
    	    val noviceDoubleRewardShow = root.optInt(Strings.decode("", ""), 0)
    	    val noviceDoubleRewardGet = root.optInt(Strings.decode("", ""), 0)
    	    val topCeiling = root.optInt(Strings.decode("", ""), 0)
    	    val rewardArr = root.optJSONArray(Strings.decode("", ""))
    	    // optInt turns non-numeric entries into 0, so [5, "x", 7] parses to [5, 0, 7]. A
    	    // missing array leaves rewardItems null.
    	    val rewardItems = rewardArr?.let { arr -> MutableList(arr.length()) { arr.optInt(it) } }
    	    val rate = root.optInt(Strings.decode("", ""), 0)
    	    RewardConfig(
    	        noviceRewardShow, noviceRewardGet, noviceDoubleRewardShow, noviceDoubleRewardGet,
    	        topCeiling, rewardItems, rate
    	    )
    	}
	} catch (e: Exception) {
    	null
	}
	
	@Throws(JSONException::class)
	fun AppConfig.toJson(): JSONObject = JSONObject().apply {
    	putOpt(Strings.decode("", ""), wechatAppId)
    	putOpt(Strings.decode("", ""), stdEcpm)
	}
	
	@Throws(JSONException::class)
	fun RewardConfig.toJson(): JSONObject = JSONObject().apply {
    	putOpt(Strings.decode("", ""), noviceRewardShow)
    	putOpt(Strings.decode("", ""), noviceRewardGet)
    	putOpt(Strings.decode("", ""), noviceDoubleRewardShow)
    	putOpt(Strings.decode("", ""), noviceDoubleRewardGet)
    	putOpt(Strings.decode("", ""), rewardCeilingValue)
    	// A null hugeCashItems is written as an empty array, so parsing the output again gives an
    	// empty list rather than null.
    	put(Strings.decode("", ""), JSONArray().apply {
        	hugeCashItems?.forEach { put(it) }
    	})
    	putOpt(Strings.decode("", ""), tokenRate)
	}
