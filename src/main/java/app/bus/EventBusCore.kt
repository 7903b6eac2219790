/*
 * Gives the shared bus the observeEvent and postEvent names; both forward unchanged to EventBus,
 * so their events meet observers registered through any bus class.
 */
package app.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/** The bus as EventBusCore (also FlowEventBus): observeEvent / postEvent. */
open class EventBusCore : EventBus() {

    fun <T> observeEvent(
        owner: LifecycleOwner,
        eventName: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        isSticky: Boolean,
        onReceived: (T) -> Unit
    ): Job = observe(owner, eventName, minState, dispatcher, isSticky, onReceived)

    fun postEvent(eventName: String, value: Any, delayMs: Long) = post(eventName, value, delayMs)
}
