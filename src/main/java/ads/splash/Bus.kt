package ads.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/** The bus under the names this package uses: the provider hands out [EventBus]; all share app.bus's events. */
object MessageBus {
    val EventBusProvider = app.bus.EventBusProvider
}

class EventBus : app.bus.EventBus() {
    fun observeEvent(
        owner: LifecycleOwner,
        eventName: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onReceived: (Any) -> Unit
    ): Job = observe(owner, eventName, minState, dispatcher, sticky, onReceived)
}
