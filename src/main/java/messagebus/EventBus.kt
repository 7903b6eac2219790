package messagebus

/** The app's bus (app.bus) as messagebus.EventBus. */
class EventBus : app.bus.EventBus() {
    fun postDelayed(eventName: String, value: Any, delayMs: Long) = post(eventName, value, delayMs)
}

typealias EventBusProvider = app.bus.EventBusProvider
