/*
 * Holds a bidding time with its ordered ad list, and gives both a text form.
 */
package ad.config

import ads.appendIntKey
import app.util.StringDecoder

data class BiddingWaterfall (val biddingTime: Int,
val waterfall: List<AdConfig>?){
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        builder.appendIntKey(biddingTime, "", "")
        // A null list is appended as the text null.
        return builder.append(waterfall).append(')').toString()
    }
}
