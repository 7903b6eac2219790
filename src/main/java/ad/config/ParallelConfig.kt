/*
 * Holds two parallel settings and an ad list; toString joins a decoded prefix, both ints via
 * appendIntKey, then the list and a closing parenthesis.
 */
package ad.config

import ads.appendIntKey
import app.util.StringDecoder

data class ParallelConfig (val parallelSize: Int,
val parallelTime: Int,
val waterfall: List<AdConfig>?){
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        builder.appendIntKey(parallelSize, "", "")
        builder.appendIntKey(parallelTime, "", "")
        return builder.append(waterfall).append(')').toString()
    }
}
