package ads.splash

/** The process-wide app events the ad layer observes, posted on the bus under their class names. */
object AppEvents {
    class ToggleState
    class PresenceState
    class ForegroundState
    class ChannelDefaults
    class NotificationDefaults
}
