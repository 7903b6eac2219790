/*
 * Holds a coin count, a mutable remaining count and optional extra data, with equality, hashing
 * and text output all covering these three fields.
 */
package app.reward2

import app.text.StringAppender
import app.util.StringDecoder

data class CoinBalance(
    val coin: Int,
    var remain: Int,
    val additional: CoinExtra?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CoinBalance) return false
        if (coin != other.coin) return false
        if (remain != other.remain) return false
        if (additional != other.additional) return false

        return true
    }

    /**
     * For example, coin 2, remain 3 and no extra give (2*31+3)*31+0 = 2015, and changing remain
     * changes this hash.
     */
    override fun hashCode() = (coin * 31 + remain) * 31 + (additional?.hashCode() ?: 0)

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        StringAppender.appendField(builder, coin, "", "")
        StringAppender.appendField(builder, remain, "", "")
        return builder.append(additional).append(')').toString()
    }
}
