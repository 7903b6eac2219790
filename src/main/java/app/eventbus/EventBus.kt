package app.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/** Names of the app's bus (app.bus) in this package. */
typealias EventBus = app.bus.MessageBus.EventBus

typealias MessageBus = app.bus.MessageBus

typealias EventBusCore = app.bus.EventBusCore

typealias Bus = app.bus.EventBus

object EventBusHolder {
    object EventBusProvider {
        fun <T : app.bus.EventBus> get(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)
    }
}

object AppScopeViewModelProvider {
    fun <T : app.bus.EventBus> getViewModel(clazz: Class<T>): T = app.bus.EventBusProvider.get(clazz)
}

/** Posts this event under its class name. */
fun Any.post() = app.bus.EventBusProvider.get(Bus::class.java).post(this)

fun postEvent(event: Any) = app.bus.EventBusProvider.get(Bus::class.java).post(event)

fun eventBusPost(event: Any) = app.bus.EventBusProvider.get(Bus::class.java).post(event)

/** Observes events of class [T] while [owner] is at least [minState]. */
inline fun <reified T : Any> eventBusObserve(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    dispatcher: CoroutineDispatcher,
    sticky: Boolean,
    noinline onReceived: (T) -> Unit
): Job = app.bus.EventBusProvider.get(MessageBus::class.java).subscribe(owner, minState, dispatcher, sticky, onReceived)
