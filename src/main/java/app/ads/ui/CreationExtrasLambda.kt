/*
 * Supplies ViewModel CreationExtras, preferring the optional producer's result, else the owner's
 * default extras.
 */
package app.ads.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer?.invoke()
        // A non-null producer result returns before the lazy owner is touched.
        if (factoryPromise != null) return factoryPromise
        val owner = ownerLazy.value
        // Owners lacking a default factory yield CreationExtras.Empty.
        return owner.takeIf { it is HasDefaultViewModelProviderFactory }
            ?.let { (it as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras }
            ?: CreationExtras.Empty
    }
}
