package app.service

/** Names of the app's bus (app.bus) in this package. */
typealias EventDispatcher = app.bus.EventBus

object ServiceRegistry {
    val instance: app.bus.EventBusProvider get() = app.bus.EventBusProvider
}
