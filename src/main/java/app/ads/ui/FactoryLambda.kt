/*
 * Picks a ViewModel factory: the resolved owner's default factory when it offers one, otherwise
 * the fragment's own default factory.
 */
package app.ads.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactoryLambda(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // First access resolves the lazy owner.
        val owner = ownerLazy.value
        var factoryPromise: ViewModelProvider.Factory? = null
        if (owner is HasDefaultViewModelProviderFactory) {
            factoryPromise = owner.defaultViewModelProviderFactory
        }
        // Fallback covers owners that do not implement HasDefaultViewModelProviderFactory.
        if (factoryPromise == null) {
            factoryPromise = fragment.defaultViewModelProviderFactory
        }
        return factoryPromise
    }
}
