package app.bus

/** Another holder of the bus: get / getViewModel by class, or through its EventBusProvider. */
object EventBusHolder {
    fun <T : EventBus> get(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)

    fun <T : EventBus> getViewModel(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)

    object EventBusProvider {
        fun <T : EventBus> get(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)
    }
}
