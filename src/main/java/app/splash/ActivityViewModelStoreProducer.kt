/*
 * A function object that returns the given activity's ViewModelStore each time it is invoked,
 * which scopes view models to that activity.
 */
package app.splash

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
