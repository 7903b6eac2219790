package app.event

/** Names of the app's bus (app.bus) in this package. */
typealias EventBus = app.bus.EventBus

object EventBusHolder {
    val instance: app.bus.EventBusProvider get() = app.bus.EventBusProvider
}
