package event

/** Names of the app's bus (app.bus) in this package. */
typealias AppEventBus = app.bus.EventBusCore

typealias EventBusRegistry = app.bus.EventBusProvider
