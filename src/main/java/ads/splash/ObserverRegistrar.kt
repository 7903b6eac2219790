/*
 * Routes five app event types from a shared bus to whichever platform PlatformSelector picks, with
 * every subscription tied to the process-wide lifecycle owner. Each handler calls selectPlatform
 * again for every event, so a change in the selected platform applies to later events. The
 * presence, channel and notification handlers catch exceptions and report them, while the toggle
 * and foreground handlers let exceptions propagate.
 */
package ads.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.util.Strings
import kotlinx.coroutines.Dispatchers

object ObserverRegistrar {

    /**
     * Subscribes the selected platform to the app events for the whole process lifetime.
     */
    fun registerObservers() {
        // One bus instance is fetched once and used by all five subscriptions below.
        val bus = MessageBus.EventBusProvider.get(EventBus::class.java)
        // ProcessLifecycleOwner covers the whole app process rather than a single screen, so no
        // activity's lifecycle ends these subscriptions.
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val state = Lifecycle.State.DESTROYED
        // Main.immediate runs a handler right away when it is already on the main thread, instead
        // of queueing it.
        val dispatcher = Dispatchers.Main.immediate

        // 1. Toggle State
        bus.observeEvent(lifecycleOwner, AppEvents.ToggleState::class.java.name, state, dispatcher, false) { event ->
            PlatformSelector.instance.selectPlatform().onToggleState(event)
        }

        // 2. Presence State
        bus.observeEvent(lifecycleOwner, AppEvents.PresenceState::class.java.name, state, dispatcher, false) { event ->
            try {
                // The catch keeps a failure from this handler inside this observer.
                PlatformSelector.instance.selectPlatform().onPresenceState(event)
            } catch (e: Exception) {
                ReportLogger.tag(Strings.StringDecoder.decode("", ""))
                    .log(Strings.StringDecoder.decode("", ""))
            }
        }

        // 3. Foreground State
        bus.observeEvent(lifecycleOwner, AppEvents.ForegroundState::class.java.name, state, dispatcher, false) { event ->
            PlatformSelector.instance.selectPlatform().onForegroundState(event)
        }

        // 4. Channel Defaults
        bus.observeEvent(lifecycleOwner, AppEvents.ChannelDefaults::class.java.name, state, dispatcher, false) { event ->
            try {
                PlatformSelector.instance.selectPlatform().onChannelDefaults(event)
            } catch (e: Exception) {
                ReportLogger.tag(Strings.StringDecoder.decode("", ""))
                    .log(Strings.StringDecoder.decode("", ""))
            }
        }

        // 5. Notification Defaults
        bus.observeEvent(lifecycleOwner, AppEvents.NotificationDefaults::class.java.name, state, dispatcher, false) { event ->
            try {
                PlatformSelector.instance.selectPlatform().onNotificationDefaults(event)
            } catch (e: Exception) {
                ReportLogger.tag(Strings.StringDecoder.decode("", ""))
                    .log(Strings.StringDecoder.decode("", ""))
            }
        }
    }
}
