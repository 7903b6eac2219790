package bus

/** Names of the app's bus (app.bus) in this package. */
typealias MessageBus = app.bus.EventBusCore

typealias EventBus = app.bus.MessageBus

typealias ServiceLocator = app.bus.EventBusProvider

object MessageBusProvider {
    fun <T : app.bus.EventBus> getViewModel(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)
}
