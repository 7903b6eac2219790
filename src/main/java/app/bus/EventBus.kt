package app.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The app-wide event bus. Events are keyed by a name (callers use the event's class name);
 * every post reaches the observers of that name, whatever name of the bus they hold: all
 * instances share one set of flows. A sticky observer also gets the last event posted before it
 * came.
 */
open class EventBus {

    fun post(eventName: String, value: Any, delayMs: Long = 0L) {
        scope.launch {
            delay(delayMs)
            flowOf(eventName, false).emit(value)
            flowOf(eventName, true).emit(value)
        }
    }

    /** Posts [event] under its class name. */
    fun post(event: Any) = post(event.javaClass.name, event, 0L)

    fun put(eventName: String, value: Any, delayMs: Long) = post(eventName, value, delayMs)

    /**
     * Delivers the events named [eventName] on [dispatcher] while [owner] is at least [minState];
     * events posted meanwhile wait until it is again. Ends when [owner] is destroyed.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T> observe(
        owner: LifecycleOwner,
        eventName: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onReceived: (T) -> Unit
    ): Job = owner.lifecycleScope.launch {
        owner.lifecycle.whenStateAtLeast(minState) {
            flowOf(eventName, sticky).collect { value ->
                launch(dispatcher) { onReceived(value as T) }
            }
        }
    }

    fun <T> register(
        owner: LifecycleOwner,
        eventName: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onReceived: (T) -> Unit
    ): Job = observe(owner, eventName, minState, dispatcher, sticky, onReceived)

    /** Delivers the events named [eventName] for as long as the calling coroutine runs. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> observe(eventName: String, sticky: Boolean, onReceived: (T) -> Unit) {
        flowOf(eventName, sticky).collect { onReceived(it as T) }
    }

    private companion object {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()
        val stickyFlows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

        fun flowOf(eventName: String, sticky: Boolean): MutableSharedFlow<Any> =
            (if (sticky) stickyFlows else flows).getOrPut(eventName) {
                MutableSharedFlow(if (sticky) 1 else 0, Int.MAX_VALUE)
            }
    }
}
