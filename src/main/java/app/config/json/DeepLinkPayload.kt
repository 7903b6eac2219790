/*
 * Holds five non-null strings as one value, with hand-written equals, hashCode and toString that
 * all walk the fields in constructor order. Equality is field by field, so any single differing
 * string makes two payloads unequal, and the hash is built from the same five fields so equal
 * payloads hash alike.
 */
package app.config.json

import app.ads.ToStringAppenders.StringKeyAppender
import app.util.ExpressFeed.CharAppender
import app.util.Strings.StringDecoder

data class DeepLinkPayload(
    val deepLink: String,
    val coverUrl: String,
    val linkUrl: String,
    val channel: String,
    val taskId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            !is DeepLinkPayload -> false
            else -> {
                // Comparison stops at the first mismatching field; later fields are not examined.
                if (deepLink != other.deepLink) return false
                if (coverUrl != other.coverUrl) return false
                if (linkUrl != other.linkUrl) return false
                if (channel != other.channel) return false
                if (taskId != other.taskId) return false
                true
            }
        }
    }

    override fun hashCode(): Int {
        // Folds the five hashes with the usual multiplier 31, letting Int overflow wrap; for
        // example, field hashes 1 and 2 give 31 * 1 + 2 = 33 before the remaining three are folded
        // in.
        var result = deepLink.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + linkUrl.hashCode()
        result = 31 * result + channel.hashCode()
        result = 31 * result + taskId.hashCode()
        return result
    }

    override fun toString(): String {
        // Emits a decoded prefix, four entries through StringKeyAppender, then taskId closed with
        // ')', matching constructor order.
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        StringKeyAppender.append(builder, deepLink, "", "")
        StringKeyAppender.append(builder, coverUrl, "", "")
        StringKeyAppender.append(builder, linkUrl, "", "")
        StringKeyAppender.append(builder, channel, "", "")
        return CharAppender.appendAndClose(builder, taskId, ')')
    }
}
