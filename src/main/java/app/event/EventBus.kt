package app.event

/** Names of the app's bus (app.bus) in this package. */
typealias EventBus = app.bus.EventBus

object EventBusHolder {
    val instance: app.bus.EventBusProvider get() = app.bus.EventBusProvider
}

/** The bus under the withdraw screen's name; [register] posts an event. */
open class EventBust : app.bus.EventBus() {
    fun register(eventName: String, value: Any, delayMs: Long) = post(eventName, value, delayMs)
}

typealias EventBustProvider = app.bus.EventBusProvider
