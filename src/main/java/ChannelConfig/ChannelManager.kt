package ChannelConfig

// AppInitializer's name (ChannelConfig.ChannelManager) for the channel manager.
typealias ChannelManager = app.channel.ChannelManager
