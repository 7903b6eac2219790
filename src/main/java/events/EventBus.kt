package events

/** Names of the app's bus (app.bus) in this package. */
typealias EventBus = app.bus.EventBus

typealias ServiceLocator = app.bus.EventBusProvider
