/*
 * Supplies CreationExtras for view model creation. It uses the given producer's result when a
 * producer exists and returns non-null, and otherwise falls back to the activity's default extras.
 */
package app.splash

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The property is copied into a local so the null check can smart-cast it.
        val extrasProducer = this.extrasProducer
        if (extrasProducer != null) {
            val invoke = extrasProducer.invoke()
            return invoke ?: activity.defaultViewModelCreationExtras
        }
        return activity.defaultViewModelCreationExtras
    }
}
