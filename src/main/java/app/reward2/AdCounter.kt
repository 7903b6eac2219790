/*
 * Keeps an ad-view count in PrefsStore under a key made of keyPrefix plus truncateToHour of the
 * ServerTimeSync time, so each bucket keeps its own count and a new bucket reads as 0.
 */
package app.reward2

import app.response.ServerTimeSync
import app.storage.PrefsStore
import app.util.StringDecoder
import app.utils.truncateToHour

object AdCounter {
    @JvmField
    val keyPrefix = StringDecoder.decode("","")

    /**
     * Every read and write recomputes the key, so the property always targets the current bucket.
     */
    var adCount: Int
        get() = PrefsStore.getInstance().getInt(keyPrefix + truncateToHour(ServerTimeSync.getTimeSinceRefresh()), 0)
        set(adViewCount) = PrefsStore.getInstance().putInt(keyPrefix + truncateToHour(ServerTimeSync.getTimeSinceRefresh()), adViewCount)

    fun incrementAdCount() {
        PrefsStore.getInstance().putInt(keyPrefix + truncateToHour(
            ServerTimeSync.getTimeSinceRefresh()), adCount + 1)
    }

    fun consumeAdCount(consumeAdSize: Int)
    {
        // Clamped at 0: consuming 3 from a stored 2 leaves 0, not -1.
        PrefsStore.getInstance().putInt(keyPrefix + truncateToHour(ServerTimeSync.getTimeSinceRefresh()), maxOf(adCount - consumeAdSize,0))
    }
}
