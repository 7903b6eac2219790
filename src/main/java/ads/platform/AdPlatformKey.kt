/*
 * Identifies an ad network app by platform id plus an optional app id. Equality and hashing use
 * both fields, so instances work as map keys.
 */
package ads.platform

import format.ToStringAppenders
import text.CharAppender
import app.util.StringDecoder

/**
 * 广告联盟 key
 */
data class AdPlatformKey(val platformId: Int, val platformAppId: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPlatformKey) return false

        if (platformId != other.platformId) return false
        if (platformAppId != other.platformAppId) return false

        return true
    }

    override fun hashCode(): Int {
        // For platformId 2 and a null app id, this gives 31*2+0 = 62.
        return 31 * platformId.hashCode() + (platformAppId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("",
                ""))
        ToStringAppenders.appendValue(builder, platformId, "",
                "")
        // Closes the text with ')'.
        return CharAppender.appendAndFinish(builder, platformAppId, ')')
    }
}
