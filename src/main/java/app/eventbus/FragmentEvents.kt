package app.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/** Observes events of class [T] on the main thread, at once, from this owner's creation on. */
inline fun <reified T : Any> LifecycleOwner.withFragmentImmediate(noinline onReceived: (T) -> Unit): Job =
    eventBusObserve(this, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, onReceived)

typealias EventManager = app.bus.EventBus

typealias EventManagerProvider = app.bus.EventBusProvider
