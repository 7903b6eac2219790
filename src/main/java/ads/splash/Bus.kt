package ads.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/** The bus under the names the splash observers use ([ObserverRegistrar]). */
object MessageBus {
    val EventBusProvider = app.bus.EventBusProvider
}

class EventBus : app.bus.EventBus() {
    fun observeEvent(
        owner: LifecycleOwner,
        eventName: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        isSticky: Boolean,
        onReceived: (Any) -> Unit
    ): Job = observe(owner, eventName, minState, dispatcher, isSticky, onReceived)
}
