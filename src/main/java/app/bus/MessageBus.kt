/*
 * Wraps the shared event bus in subscribe-style names and lookups. Each method forwards to
 * EventBus.observe or post, or to EventBusProvider, so posters and subscribers meet on the same
 * name-keyed flows whichever bus class they hold. The nested EventBus and EventBusHolder add
 * further entry points over the same provider.
 */
package app.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/** The bus as MessageBus: observers subscribe by event name or by the event's class. */
open class MessageBus : app.bus.EventBus() {

    fun <T> subscribe(
        owner: LifecycleOwner,
        eventName: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        isSticky: Boolean,
        onReceived: (T) -> Unit
    ): Job = observe(owner, eventName, minState, dispatcher, isSticky, onReceived)

    /**
     * The event name is T's class name, the same key post(event) uses, so posting an instance of T
     * reaches this subscriber.
     */
    inline fun <reified T : Any> subscribe(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        noinline onReceived: (T) -> Unit
    ): Job = observe(owner, T::class.java.name, minState, dispatcher, sticky, onReceived)

    companion object {
        // EventBusProvider caches one instance per class, so repeated calls return the same
        // MessageBus.
        fun get(): MessageBus = EventBusProvider.get(MessageBus::class.java)

        fun <T : app.bus.EventBus> get(clazz: Class<T>): T = EventBusProvider.get(clazz)

        fun <T : app.bus.EventBus> getEventBus(clazz: Class<T>): T = EventBusProvider.get(clazz)
    }

    /** The bus as MessageBus.EventBus: subscribed with an owner, or from a coroutine without one. */
    class EventBus : app.bus.EventBus() {

        fun subscribe(
            owner: LifecycleOwner,
            eventName: String,
            lifecycle: Lifecycle.State,
            dispatcher: CoroutineDispatcher,
            sticky: Boolean,
            onReceived: (Any) -> Unit
        ): Job = observe(owner, eventName, lifecycle, dispatcher, sticky, onReceived)

        suspend fun <T> subscribe(eventName: String, sticky: Boolean, onReceived: (T) -> Unit) =
            observe(eventName, sticky, onReceived)

        /**
         * These helpers fetch the base EventBus from the provider instead of using this instance.
         * The flows live in EventBus's companion, so the subscriber and the post still share them.
         */
        companion object {
            /** Observes events of class [T] while [owner] is started. */
            inline fun <reified T : Any> observe(owner: LifecycleOwner, noinline onReceived: (T) -> Unit): Job =
                EventBusProvider.get(app.bus.EventBus::class.java)
                    .observe(owner, T::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false, onReceived)

            fun post(event: Any) = EventBusProvider.get(app.bus.EventBus::class.java).post(event)
        }
    }

    object EventBusHolder {
        /**
         * Returns MessageBus's companion, so its get methods can be reached through the holder.
         */
        val provider: MessageBus.Companion get() = MessageBus

        inline fun <reified T : app.bus.EventBus> get(): T = EventBusProvider.get(T::class.java)
    }
}
