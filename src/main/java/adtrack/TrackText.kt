/*
 * Static forwarder to KeyedIntAppender.appendKeyedInt; @JvmStatic lets Java call it without the
 * object instance.
 */
package adtrack

import ad.cluster.config.KeyedIntAppender

/** KeyedIntAppender under the name app/util/RewardAdReporter.kt uses. */
object TrackText {
    @JvmStatic
    fun appendKeyedInt(prefix: String, suffix: String, buffer: StringBuilder, value: Int): String =
        KeyedIntAppender.appendKeyedInt(prefix, suffix, buffer, value)
}
