/*
 * Yields a channel name or null; ChannelManager queries implementations in order.
 */
package app.channel

interface ChannelSource {
    fun get(): String?
}
