/*
 * Supplies the lookup steps behind a fragment's view-model delegate, plus an ad listener that
 * shows a ready ad inside the fragment's ad container. The producers share one lazily resolved
 * store owner, from which the store, the creation extras and the factory are all taken. When an ad
 * is ready it is shown in adContainer, and the container is hidden again on an error or once an
 * event is reported. Nested listeners restart the bounce animation and can click the spin button
 * automatically after a short delay.
 */
package app.reward3

import android.animation.Animator
import android.animation.ValueAnimator
import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import app.api.error.ApiError
import app.res.ActivityReadyListener
import app.utils.UiUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Producers backing the fragment's viewModels() delegate.
private class ViewModelFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

/**
 * Calls ownerProducer again on every invoke; it does not cache the owner.
 */
private class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}

/**
 * Reads the owner through a Lazy, so the owner is resolved once and shared with the extras and
 * factory producers that take the same delegate.
 */
private class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}

/**
 * Picks extras in order: a non-null result from extrasProducer, then the owner's default extras,
 * and finally CreationExtras.Empty when the owner has no defaults.
 */
private class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer
        if (extrasProducer != null) {
            val extras = extrasProducer.invoke()
            if (extras != null) return extras
        }
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        } else CreationExtras.Empty
    }
}

/**
 * Prefers the owner's default factory and uses the fragment's own default factory only when the
 * owner offers none.
 */
private class ViewModelFactoryProducer(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        val factory: ViewModelProvider.Factory?
        if (owner is HasDefaultViewModelProviderFactory) {
            factory = (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
            if (factory != null) return factory
        }
        return fragment.defaultViewModelProviderFactory
    }
}

class AdLoadedHandler(private val fragment: RewardFragment) : AdListener {
    /**
     * Failure is ignored, so the container keeps whatever visibility it had.
     */
    override fun onAdFailed() {}

    /**
     * Runs once the activity is ready: it starts the bounce, sets isNotClickable and makes the
     * spin button clickable.
     */
    class AdActivityReadyListener(private val fragment: RewardFragment, private val autoClickFlag: Ref.BooleanRef) : ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            fragment.bounceAnimator.start()
            fragment.isNotClickable = true
            fragment.binding.spinButton.isClickable = true
            // With the flag set, the button is clicked 700 ms later, but only if optionToggle is
            // still checked at that moment.
            if (autoClickFlag.element) {
                fragment.lifecycleScope.launch {
                    delay(700L)
                    if (fragment.binding.optionToggle.isChecked) {
                        fragment.binding.spinButton.performClick()
                    }
                }
            }
        }
    }

    /**
     * Creates a loop: each time the animation ends, it waits 2600 ms and restarts the animator
     * while isNotClickable stays true.
     */
    class AnimationEndListener(private val fragment: RewardFragment, private val animator: ValueAnimator) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // The coroutine runs in the fragment's lifecycleScope, so the pending restart is
            // cancelled when that lifecycle is destroyed.
            fragment.lifecycleScope.launch {
                delay(2600L)
                if (fragment.isNotClickable) {
                    animator.start()
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    override fun onAdReady(adFlyweight: AdFlyweight) {
        // The container is made visible before show() so the ad is placed into a visible view.
        UiUtils.showView(fragment.binding.adContainer)
        adFlyweight.show(fragment.requireActivity(), fragment.binding.adContainer, object : AdEventListener {
            override fun onAdClicked() {
            }

            override fun onAdError(error: ApiError) {
                UiUtils.hideGone(fragment.binding.adContainer)
            }

            override fun onAdClosed() {
            }

            // After the ids are checked, the container is hidden, so it stays on screen only until
            // the first event is reported.
            override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                UiUtils.hideGone(fragment.binding.adContainer)
            }
        })
    }
}
