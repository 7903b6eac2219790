package app.bus

/** Other names the code gives the bus and its provider in this package. */
typealias MessageBusCore = MessageBus

typealias BusProvider = EventBusProvider

typealias MessageBusProvider = EventBusProvider

typealias ServiceLocator = EventBusProvider
