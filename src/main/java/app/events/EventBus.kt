package app.events

/** Names of the app's bus (app.bus) in this package. */
typealias EventBus = app.bus.EventBus

typealias EventCenter = app.bus.EventBusCore

object AppScopeProvider {
    fun <T : app.bus.EventBus> getScopedInstance(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)
}
