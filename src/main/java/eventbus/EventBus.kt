package eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/** Names of the app's bus (app.bus) in this package. */
typealias EventBus = app.bus.MessageBus

typealias MessageBus = app.bus.MessageBus

typealias FlowEventBus = app.bus.EventBusCore

typealias EventBusCore = app.bus.EventBusCore

typealias EventBusViewModel = app.bus.EventBusCore

typealias EventBusProvider = app.bus.EventBusProvider

typealias EventBusHolder = app.bus.EventBusProvider

typealias AppScopeProvider = app.bus.EventBusProvider

typealias AppScopeViewModels = app.bus.EventBusProvider

/** Observes events of class [T] while this owner is at least [minState]. */
inline fun <reified T : Any> LifecycleOwner.observeEvent(minState: Lifecycle.State, noinline onReceived: (T) -> Unit): Job =
    EventBusProvider.get(EventBus::class.java).subscribe(this, minState, Dispatchers.Main.immediate, false, onReceived)

/** Same as [observeEvent]. */
inline fun <reified T : Any> LifecycleOwner.subscribe(state: Lifecycle.State, noinline onReceived: (T) -> Unit): Job =
    observeEvent(state, onReceived)

/** Posts [event] under its class name. */
fun postEvent(event: Any) = EventBusProvider.get(EventBus::class.java).post(event)
