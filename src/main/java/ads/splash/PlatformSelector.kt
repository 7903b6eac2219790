package ads.splash

import app.util.Strings

/** Hands the process-wide app events ([AppEvents]) to the ad platform in use; it logs each one. */
class PlatformSelector private constructor() {
    fun selectPlatform(): PlatformEvents = PlatformEvents

    object PlatformEvents {
        private fun log(event: Any) = ReportLogger.tag(Strings.StringDecoder.decode("", "")).log(event.javaClass.simpleName)

        fun onToggleState(event: Any) = log(event)
        fun onPresenceState(event: Any) = log(event)
        fun onForegroundState(event: Any) = log(event)
        fun onChannelDefaults(event: Any) = log(event)
        fun onNotificationDefaults(event: Any) = log(event)
    }

    companion object {
        val instance = PlatformSelector()
    }
}
