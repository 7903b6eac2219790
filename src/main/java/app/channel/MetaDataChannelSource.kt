/*
 * Resolves the channel through ChannelNameResolver, using the context stored in ChannelManager.
 */
package app.channel

import app.resolver.ChannelNameResolver

class MetaDataChannelSource : ChannelSource {
    override fun get(): String {
        return ChannelNameResolver.getChannel(ChannelManager.appContext)
    }
}
