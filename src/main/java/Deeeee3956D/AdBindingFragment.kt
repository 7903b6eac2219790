/*
 * Wires an abstract view-binding fragment to event-bus messages and stored state so that ads and
 * dialogs appear at set moments. setupViews subscribes to upgrade, flag, novice-state and task
 * events. It then picks at most one startup action from the launching intent extra and the stored
 * task, sign-in, mode and time values. Last, it starts a loop that checks window focus once a
 * second. The windowFocused field is shared by that loop and onPause, and subclasses supply the
 * focus listener and the no-ad hook.
 */
package Deeeee3956D

import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.content.Intent
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.novice.AnimatedRecyclerDialog
import app.novice.NoviceAwardStore as AwardDayStore
import app.novice.TaskActivity
import app.res.ActivityReadyListener
import app.res.AdManager
import app.res.BaseBindingFragment
import flyweight.AdFlyweight
import kotlinx.coroutines.delay
import app.reward.NoviceState
import app.reward2.FlagHolder
import app.reward2.RewardAdDialog
import reward.UpgradePromptEvent
import ads.reward.SignInStorage
import app.reward.task.TaskStore
import app.util.StringDecoder
import app.response.ServerTimeSync
import app.ads.splash.NoviceTaskManager
import task.TaskEvent
import app.ads.splash.ViewBindingBase
import app.utils.truncateToHour
import eventbus.subscribe

/**
 * A binding fragment that shows ads and dialogs, and pauses or resumes its focus listener
 * whenever the window gains or loses focus.
 */

abstract class AdBindingFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    /**
     * Last focus state the polling loop acted on; it starts false and onPause resets it, so the
     * first focused poll after a resume calls resume on the listener again.
     */
    private var windowFocused = false

    /**
     * Lazy because requireActivity throws until the fragment is attached; the first read caches
     * the intent extra, which may be null, for the fragment's lifetime.
     */
    private val extraValueLazy = lazy { requireActivity().intent.getStringExtra(StringDecoder.decode("", "")) }
    val extraValue by extraValueLazy

    /**
     * Overrides must call super, or none of the subscriptions, the startup action or the focus
     * loop are set up.
     */
    @CallSuper
    override fun setupViews() {
        subscribe<UpgradePromptEvent>(Lifecycle.State.STARTED) {
            showUpgradePrompt()
        }

        subscribe<FlagHolder>(Lifecycle.State.STARTED) {
            // Requests slot 1020; when it is ready, the same slot is refreshed and the ad is shown
            // inside the root view, which must be a ViewGroup or the cast throws.
            AdSlotLoader.getInstance().requestAd(1020, lifecycleScope = lifecycleScope, listener = object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    AdSlotLoader.getInstance().refreshAd(1020)
                    // launchWhenResumed suspends the block until the fragment is resumed, so an ad
                    // that is ready in the background is shown only on return.
                    lifecycleScope.launchWhenResumed {
                        adFlyweight.show(requireActivity(), binding.root as ViewGroup, null)
                    }
                }
                override fun onAdFailed() {

                }
            })
        }

        subscribe<NoviceState>(Lifecycle.State.STARTED) {
            AdSlotLoader.getInstance().requestAd(1020, lifecycleScope = lifecycleScope, listener = object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    AdSlotLoader.getInstance().refreshAd(1020)
                    lifecycleScope.launchWhenResumed {
                        adFlyweight.show(requireActivity(), binding.root as ViewGroup, null)
                    }
                }
                override fun onAdFailed() {

                }
            })
            // Besides the ad, the default dialog depends on the stored mode: in the matching mode
            // it appears when nothing is saved for today, in any other mode only when the event
            // says the user is a novice.
            if (AdManager.getStoredMode() == StringDecoder.decode("", "")) {
                if (!SignInStorage.isSavedToday()) {
                    val ad = AdManager.createDefaultAd()
                    ad.show(childFragmentManager, StringDecoder.decode("", ""))
                }
            } else {
                if (it.isNovice) {
                    val task = AdManager.createDefaultAd()
                    task.show(childFragmentManager, StringDecoder.decode("", ""))
                }
            }
        }

        subscribe<TaskEvent>(Lifecycle.State.STARTED) {
            // Runs as a timed sequence once resumed: a task dialog unless the stored channel
            // matches one of three values, then after one second a retry dialog, then after 200 ms
            // an ad request unless the channel matches one value.
            lifecycleScope.launchWhenResumed {
                if (AdManager.getStoredChannel() != StringDecoder.decode("", "") &&
                    AdManager.getStoredChannel() != StringDecoder.decode("", "") &&
                    AdManager.getStoredChannel() != StringDecoder.decode("", "")) {
                    val coinDialog = AdManager.createTask(StringDecoder.decode("", ""), TaskStore.hasPendingTask())
                    coinDialog.show(childFragmentManager, StringDecoder.decode("", ""))
                }
                delay(1_000)
                val d = AdManager.createRetryDialog()
                // When the retry dialog reports its activity, a next-task dialog is shown through
                // that activity's fragment manager, and only for one stored channel.
                d.setDismissCallback(object : ActivityReadyListener {
                    override fun onActivityReady(activity: FragmentActivity) {
                        if (AdManager.getStoredChannel() == StringDecoder.decode("", "")) {
                            val coinDialog = AdManager.createNextTask(StringDecoder.decode("", ""))
                            coinDialog.show(d.requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                        }

                    }
                })
                d.show(childFragmentManager, StringDecoder.decode("", ""))
                delay(200)
                if (AdManager.getStoredChannel() != StringDecoder.decode("", "")) {
                    AdSlotLoader.getInstance().requestAd(1020, lifecycleScope = lifecycleScope, listener = object : AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            AdSlotLoader.getInstance().refreshAd(1020)
                            lifecycleScope.launchWhenResumed {
                                adFlyweight.show(requireActivity(), binding.root as ViewGroup, null)
                            }
                        }
                        override fun onAdFailed() {

                        }
                    })

                }
            }
        }

        // With no pending task, slots 2000 and 1020 are refreshed, a task dialog is shown and slot
        // 1020 is requested.
        if (!TaskStore.hasPendingTask()) {

            AdSlotLoader.getInstance().refreshAd(2000)

            AdSlotLoader.getInstance().refreshAd(1020)
            val task = AdManager.createTask(StringDecoder.decode("", ""), TaskStore.hasPendingTask())
            task.show(childFragmentManager, StringDecoder.decode("", ""))

            AdSlotLoader.getInstance().requestAd(1020, lifecycleScope = lifecycleScope, listener = object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    AdSlotLoader.getInstance().refreshAd(1020)
                    lifecycleScope.launchWhenResumed {
                        adFlyweight.show(requireActivity(), binding.root as ViewGroup, null)
                    }
                }
                override fun onAdFailed() {

                }
            })

        }

        when {
            // Only the first true branch runs: a non-empty intent extra wins over a pending task,
            // which wins over the sign-in check, which wins over the hour check; if none is true,
            // nothing is shown.
            !extraValue.isNullOrEmpty() -> onNoAdContent()
            TaskStore.hasPendingTask() -> {
                AdManager.showInlineAd(childFragmentManager, requireActivity(), binding.root as ViewGroup)
            }
            !SignInStorage.isSavedToday() && AdManager.getStoredMode() != StringDecoder.decode("", "") -> {
                val ad = AdManager.createDefaultAd()
                ad.show(childFragmentManager, StringDecoder.decode("", ""))
            }
            // Exact equality between the stored zero time and the server-synced value after
            // truncateToHour, so both must use the same units for the reward dialog to appear.
            TaskStore.getZeroTime() == truncateToHour(ServerTimeSync.getTimeSinceRefresh()) -> {
                val ad = RewardAdDialog()
                ad.show(childFragmentManager, StringDecoder.decode("", ""))
            }

        }

        // Waits one second after the first resume before polling; the loop pauses while the
        // fragment is below RESUMED and ends when its lifecycle scope is cancelled.
        lifecycleScope.launchWhenResumed {
            delay(1000L)
            while (true) {
                // Poll window focus once a second and pause or resume the focus listener on a change.
                val hasFocus = activity?.hasWindowFocus() ?: false
                if (windowFocused != hasFocus) {
                    windowFocused = hasFocus
                    if (hasFocus) {
                        getFocusListener()?.resume()
                    } else {
                        getFocusListener()?.pause()
                    }
                }
                delay(1000)
            }
        }
    }

    // Called instead of the ad flow when the launching intent carries an extra value.
    open fun onNoAdContent() {}

    /**
     * Opens TaskActivity when an award day is stored, otherwise adds AnimatedRecyclerDialog to the
     * activity's fragment manager; commitAllowingStateLoss stops the add from throwing after the
     * activity state has been saved.
     */
    fun showUpgradePrompt() {
        if (AwardDayStore.hasAwardDay()) {
            val intent = Intent(context, TaskActivity::class.java)
            requireActivity().startActivity(intent)
        } else {
            requireActivity().supportFragmentManager.beginTransaction()
                .add(AnimatedRecyclerDialog(), StringDecoder.decode("", ""))
                .commitAllowingStateLoss()
        }

    }

    /**
     * By default there is no listener, so the focus loop and onPause do nothing until a subclass
     * returns a KeepScreenAdView.
     */
    open fun getFocusListener(): KeepScreenAdView? {
        return null
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag makes the next focused poll after a resume count as a change, so the
        // listener is resumed again.
        windowFocused = false
        getFocusListener()?.pause()
    }

    override fun onResume() {
        super.onResume()
        // While the novice task manager is running and the stored flag matches one of two values,
        // the tagged child fragment gets setupViews2 on every resume, but only if it is a
        // ViewBindingBase.
        if (NoviceTaskManager.running) {
            if (AdManager.getStoredFlag() == StringDecoder.decode("", "") || AdManager.getStoredFlag() == StringDecoder.decode("", "")) {
                val fragment = childFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
                if (fragment != null && fragment is ViewBindingBase<*>) {
                    fragment.setupViews2()
                }
            }
        }
    }
}
