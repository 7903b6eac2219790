package app.location.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStore

private class ViewModelLazies {
    /**
     * Returns the captured Fragment.
     *
     * @param fragment The captured Fragment.
     */
    class FragmentProvider(
        private val fragment: Fragment
    ) : () -> Fragment {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    /**
     * Returns the [ViewModelStoreOwner] supplied by [ownerProducer].
     *
     * @param ownerProducer A lambda which returns the [ViewModelStoreOwner].
     */
    class ViewModelOwnerProvider(
        private val ownerProducer: () -> ViewModelStoreOwner
    ) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            return ownerProducer()
        }
    }

    /**
     * Returns the [ViewModelStore] of the owner held by [ownerLazy].
     *
     * @param ownerLazy A lazy that provides the owner whose ViewModelStore is returned.
     */
    class ViewModelStoreProvider(
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return ownerLazy.value.viewModelStore
        }
    }

    /**
     * Returns the [CreationExtras] from [extrasProducer], else the default extras of the owner if it is a
     * [HasDefaultViewModelProviderFactory], else [CreationExtras.Empty].
     *
     * @param extrasProducer An optional lambda which provides the [CreationExtras].
     * @param ownerLazy A lazy that provides the owner used as a fallback.
     */
    class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return extrasProducer?.invoke()
                ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
