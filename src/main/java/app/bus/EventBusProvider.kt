package app.bus

import java.util.concurrent.ConcurrentHashMap

/** Hands out the bus under the name a caller asks for; all of them share the same events. */
object EventBusProvider {
    private val buses = ConcurrentHashMap<Class<*>, EventBus>()

    @Suppress("UNCHECKED_CAST")
    fun <T : EventBus> get(clazz: Class<T>): T =
        buses.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance() } as T
}
