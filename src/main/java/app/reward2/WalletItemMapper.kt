/*
 * Maps WithdrawItem to and from JSONObject and builds one from a CoinBalance. fromJson passes the
 * values it reads positionally in WithdrawItem constructor order, so it must read the same keys
 * that toJson writes.
 */
@file:JvmName("WalletItemMapper")

package app.reward2

import app.util.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun WithdrawItem.toJson() = JSONObject().apply {
    put(StringDecoder.decode("", ""), id)
    put(StringDecoder.decode("", ""), cash)
    put(StringDecoder.decode("", ""), cashVisible)
    put(StringDecoder.decode("", ""), flag)
    put(StringDecoder.decode("", ""), weight)
    put(StringDecoder.decode("", ""), needViewCount)
    put(StringDecoder.decode("", ""), fakeNovice)
    put(StringDecoder.decode("", ""), huge)
    put(StringDecoder.decode("", ""), mirage)
    put(StringDecoder.decode("", ""), novice)
}

/**
 * Returns null for a null or malformed string, because an empty string also fails to parse; absent
 * keys fall back to 0, an empty string or false.
 */
fun fromJson(json: String?): WithdrawItem? =
    try {
        JSONObject(json.orEmpty()).run {
            WithdrawItem(
                optInt(StringDecoder.decode("", "")),
                optInt(StringDecoder.decode("", "")),
                optInt(StringDecoder.decode("", "")),
                optString(StringDecoder.decode("", "")),
                optInt(StringDecoder.decode("", "")),
                optInt(StringDecoder.decode("", "")),
                optBoolean(StringDecoder.decode("", "")),
                optBoolean(StringDecoder.decode("", "")),
                optBoolean(StringDecoder.decode("", "")),
                optBoolean(StringDecoder.decode("", ""))
            )
        }
    } catch (ignore: JSONException) {
        null
    }

/**
 * Integer division drops the remainder, so a coin of 250 gives cash 2; needViewCount falls back to
 * 5 when additional or its value is null.
 */
fun fromItemData(walletItemData: CoinBalance) =
    WithdrawItem(
        0,
        walletItemData.coin / 100,
        walletItemData.coin / 100,
        walletItemData.additional?.flag,
        1,
        walletItemData.additional?.needViewCount ?: 5,
        false,
        false,
        false,
        false
    )
