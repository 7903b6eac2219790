package services

/** Names of the app's bus (app.bus) in this package. */
typealias MessageBus = app.bus.EventBus

typealias ServiceLocator = app.bus.EventBusProvider
