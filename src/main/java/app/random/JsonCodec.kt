/*
 * Converts between JSON text and User, Wallet and UserList objects with org.json, in both
 * directions, and every field key comes from StringDecoder.decode. parseUserList reparses each
 * array element and the nested stats object through toString into parseUser and parseTotalData,
 * and the toJson extensions build the same nesting. Parse functions return null only when a
 * JSONException is thrown, and missing fields take the opt defaults.
 */
package app.random

import app.util.StringDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 解析单个用户
 */
fun parseUser(json: String): User? {
    return try {
        val jsonObject = JSONObject(json)
        User(
            name = jsonObject.optString(StringDecoder.decode("", "")),
            avatar = jsonObject.optString(StringDecoder.decode("", "")),
            cash = jsonObject.optLong(StringDecoder.decode("", "")),
            time = jsonObject.optString(StringDecoder.decode("", ""))
        )
    } catch (e: JSONException) {
        null
    }
}

/**
 * 解析用户列表响应
 */
fun parseUserList(json: String): UserList? {
    return try {
        val jsonObject = JSONObject(json)
        
        // 解析用户数组
        val u = jsonObject.optJSONArray(StringDecoder.decode("", ""))?.let { uArray ->
            ArrayList<User?>().apply {
                for (i in 0 until uArray.length()) {
                    val userObj = uArray.optJSONObject(i)
                    // A parse failure inside parseUser adds a null entry instead of aborting the
                    // list.
                    add(parseUser(userObj.toString()))
                }
            }
        }
        
        // 解析统计数据
        val cc = jsonObject.optJSONObject(StringDecoder.decode("", ""))?.let {
            parseTotalData(it.toString())
        }
        
        // Both values are passed explicitly, so a missing array or stats object gives null rather
        // than the UserList defaults.
        UserList(
            users = u,
            totalData = cc
        )
    } catch (e: JSONException) {
        null
    }
}

/**
 * 解析统计数据
 */
fun parseTotalData(json: String): Wallet? {
    return try {
        val jsonObject = JSONObject(json)
        Wallet(
            count = jsonObject.optInt(StringDecoder.decode("", "")),
            money = jsonObject.optInt(StringDecoder.decode("", ""))
        )
    } catch (e: JSONException) {
        null
    }
}

/**
 * User 类扩展：生成 JSON
 */
fun User.toJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("", ""), name)
        put(StringDecoder.decode("", ""), avatar)
        put(StringDecoder.decode("", ""), cash)
        put(StringDecoder.decode("", ""), time)        
    }
}

/**
 * UserList 类扩展：生成 JSON
 */
fun UserList.toJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("", ""), JSONArray().apply {
            users?.forEach { u ->
                put(u?.toJson())
            }
        })
        // With org.json, putting a null value removes the key, so a null totalData leaves it out.
        put(StringDecoder.decode("", ""), totalData?.toJson())
    }
}

/**
 * Wallet 类扩展：生成 JSON
 */
fun Wallet.toJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("", ""), count)
        put(StringDecoder.decode("", ""), money)
    }
}
