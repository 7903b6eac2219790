/*
 * Holds a coin count; toString appends it, then a closing parenthesis.
 */
package app.reward2

import app.util.StringDecoder

data class CoinAmount(val coinNum: Int) {
    override fun toString() = buildString {
        append(StringDecoder.decode("", ""))
        append(coinNum)
        append(')')
    }
}
