// Stand-in: the ad platform that takes the app-state events (ObserverRegistrar) is outside code,
// not in this tree. The selected platform takes each event and keeps nothing.
package ads.splash

class PlatformSelector {
    interface Platform {
        fun onToggleState(event: Any) {}
        fun onPresenceState(event: Any) {}
        fun onForegroundState(event: Any) {}
        fun onChannelDefaults(event: Any) {}
        fun onNotificationDefaults(event: Any) {}
    }

    var platform: Platform = object : Platform {}

    fun selectPlatform(): Platform = platform

    companion object {
        val instance = PlatformSelector()
    }
}
