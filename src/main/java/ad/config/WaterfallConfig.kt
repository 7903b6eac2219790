/*
 * Wraps an optional ad list; its text form is a decoded prefix, the list, then a closing
 * parenthesis.
 */
package ad.config

import app.util.StringDecoder

data class WaterfallConfig (
    val waterfall: List<AdConfig>?
){
    override fun toString(): String {
        return StringDecoder.decode("", "") + waterfall + ")"
    }
}
