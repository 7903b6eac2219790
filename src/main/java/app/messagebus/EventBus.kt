/*
 * Subclasses the app's bus to add subscribe, a second name for observe, and calls its provider
 * EventBusHolder here.
 */
package app.messagebus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/** The app's bus (app.bus) as app.messagebus.EventBus. */
class EventBus : app.bus.EventBus() {
    /**
     * Hands all its arguments to observe unchanged and in the same order, and returns the Job that
     * observe gives.
     */
    fun <T> subscribe(
        lifecycleOwner: LifecycleOwner,
        eventKey: String,
        minActiveState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        replayEvent: Boolean,
        onReceived: (T) -> Unit
    ): Job = observe(lifecycleOwner, eventKey, minActiveState, dispatcher, replayEvent, onReceived)
}

typealias EventBusHolder = app.bus.EventBusProvider
