/*
 * Runs the launch screen: it reacts to startup effects from SplashViewModel by showing policy
 * dialogs or starting services, then requests a splash ad for slot 1013 and either shows it or
 * hands on to the main screen. startSplash arms a 5-second fallback in Navigator and makes the
 * first request. A loaded ad feeds launchAdJobs, which waits for RealTimePriceManager's decision
 * and may make a second request whose result becomes adObject. The adShown and mainStarted latches
 * mean the ad shows at most once and the main screen is launched at most once, however many
 * callbacks fire. The coroutines here run in lifecycleScope, so they are cancelled when the
 * activity is destroyed.
 */
package app.splash

import ads.flyweight.AdFlyweight
import android.os.Build
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.base.AppStrings
import app.base.BaseDialog
import app.util.InitCallback
import app.channel.ChannelManager
import app.dialog4.PolicyAlternateDialog
import app.dialog4.PolicyDialog
import app.sdk.SdkInitializer
import app.startup.StartupEffect
import app.startup.StartupReporter
import app.storage.KvStore
import app.util.FlagEvents
import app.util.StringDecoder
import com.tencent.bugly.crashreport.CrashReport
import java.util.Locale
import kotlinx.coroutines.launch
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.ads.splash.NoviceTaskManager
import app.api.error.ApiError
import app.binding.ActivitySplashBinding
import app.ecpm.RealTimePriceManager
import app.events.EventTracker
import app.utils.hideGone
import app.res.viewBinding
import ads.flyweight.AdShowCallback
import ads.flyweight.assertIds
import ads.nativeexpress.AdSceneFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import kotlinx.coroutines.delay
import android.os.Bundle
import app.settings2.ShortcutHelper
import kotlinx.coroutines.Job

open class SplashActivity : AppCompatActivity() {

    val binding by viewBinding(ActivitySplashBinding::inflate)

    /**
     * Its effects flow drives collectEffects, and AdLoadGuard asks it whether a splash ad may be
     * requested.
     */
    private val viewModel: SplashViewModel by viewModels()

    /**
     * Called with the ad from startSplash's request. It starts two independent coroutines: one
     * re-checks display on every resume, and the other waits for RealTimePriceManager's decision,
     * then either makes a second request or settles on what is loaded now.
     */
    private fun launchAdJobs(adFlyweight: AdFlyweight) {
        lifecycleScope.launch {
            // The block restarts each time the activity reaches RESUMED and is cancelled when it
            // drops below that state, so an ad that loaded while paused gets another chance to
            // show on return.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AdShowJob(adFlyweight)
            }
        }
        lifecycleScope.launch {
            // The second argument says whether this is a scene ad; the lambda runs once the
            // manager has its decision.
            RealTimePriceManager.resolveEcpmLevel(
                NoviceTaskManager.getStatus(),
                adFlyweight is AdSceneFlyweight,
                {
                    // Example: opened from a shortcut, allowsLaunch returns false whatever the
                    // view model says, so the else branch runs.
                    if (adLoadGuard.allowsLaunch(isLaunchedFromShortcut)) {
                        lifecycleScope.launch {
                            if (adFlyweight is AdSceneFlyweight) {
                                // Scene ads wait 1800 ms before the second request.
                                delay((500 + 1300).toLong())
                            }
                            val deviceInfo = StringBuilder()
                            EventTracker.trackAdRequest(
                                EventHub(activity = this@SplashActivity,deviceInfo,"",""))

                            isAdReady = true
                            // This second request for slot 1013 is the only place adObject is
                            // assigned.
                            AdSlotLoader.getInstance().requestAd(1013, listener = object:
                                AdListener {
                                override fun onAdReady(adFlyweight: AdFlyweight) {
                                    val deviceInfo = StringBuilder()
                                    EventTracker.trackAdEvent(
                                        EventHub(activity = this@SplashActivity,deviceInfo,"",""))
                                    adObject = adFlyweight
                                    // adObject was set just above, so checkAdDisplay can show it
                                    // if the screen is resumed, and checkAdPermission finds it
                                    // non-null and does not navigate.
                                    checkAdDisplay()
                                    checkAdPermission()
                                }

                                // Only tracked here, with no navigation, so unless it was already
                                // cancelled, the Navigator fallback moves on to the main screen
                                // when its 5 seconds run out.
                                override fun onAdFailed() {
                                    val deviceInfo = StringBuilder()
                                    EventTracker.trackAdEvent(
                                        EventHub(activity = this@SplashActivity,deviceInfo,"",""))
                                }
                            }, scope = this@SplashActivity.lifecycleScope)
                        }
                    } else {
                        // If adObject is still null, checkAdDisplay returns at once and
                        // checkAdPermission goes straight to the main screen.
                        checkAdDisplay()
                        checkAdPermission()
                    }
                }
            )
        }
    }

    /**
     * Turns the shown ad's end states into navigation: a reported ad event or a show error both
     * end in jumpToMain, whose latch ignores repeated calls.
     */
    class AdEventListener(private val activity: SplashActivity) : AdShowCallback {

        override fun reportAdEvent(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: Long,
            adActivityTime: Long,
            requestId: String
        ) {
            // Only the ad UUID, the third-party ad id and the request id are passed on; slotId,
            // platformId, price and adActivityTime are not forwarded.
            assertIds(
                enrollmentId = "",
                activityCode = "",
                adUUID = uuid,
                slotId = "",
                userCodeId = "",
                thirdAdId = adId,
                platformJson = "",
                allianceType = "",
                extraMsg = requestId
            )
            val deviceInfo = StringBuilder()
            EventTracker.trackAdReport(EventHub(activity = activity,deviceInfo,"",""))
            // 上报完成后跳转
            activity.jumpToMain()
        }

        override fun onAdClosed() {
            // Closing hides the hint view but does not navigate by itself.
            activity.binding.hintView.hideGone()
            val deviceInfo = StringBuilder()
            EventTracker.trackAdClose(EventHub(activity = activity,deviceInfo,"",""))
        }

        override fun onAdShown() {
            val deviceInfo = StringBuilder()
            EventTracker.trackAdShow(
                EventHub(activity = activity,deviceInfo,"",""))
        }

        override fun onAdError(adError: ApiError) {
            activity.jumpToMain()
        }
    }


    /**
     * lazy creates each dialog on the first matching effect and reuses that instance if the effect
     * repeats.
     */
    private val policyDialog: BaseDialog by lazy { PolicyDialog() }
    private val policyAlternateDialog: BaseDialog by lazy { PolicyAlternateDialog() }

    private fun collectEffects() {
        lifecycleScope.launch {
            // Effects are handled one at a time, in the order they are emitted, on the main thread
            // that lifecycleScope uses.
            viewModel.effects.collect { effect ->
                when (effect) {
                    StartupEffect.ShowPolicyDialog -> {
                        policyDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                    }
                    // Consent is already in place, so the effect records it, starts services and
                    // goes straight to the splash ad flow.
                    StartupEffect.Proceed -> {
                        prepareStartup()
                        initServices()
                        startSplash()
                    }
                    StartupEffect.InitAndProceed -> {
                        val currentChannel = StringDecoder.decode("", "")
                        val channel = ChannelManager.PRIMARY
                        // Crash reporting is only set up for this channel
                        if (currentChannel == channel.channelName()) {
                            // The strategy passes the lowercased device model, the channel name
                            // and the decoded version and package values to the crash reporter
                            // before it is initialized.
                            val strategy = CrashReport.UserStrategy(application)
                            val model = Build.MODEL
                            strategy.setDeviceModel(model.lowercase(Locale.getDefault()))
                            strategy.setAppChannel(channel.channelName())
                            strategy.setAppVersion(StringDecoder.decode("", ""))
                            strategy.setAppPackageName(StringDecoder.decode("", ""))
                            CrashReport.setIsDevelopmentDevice(application, false)
                            // The third argument, false, turns the reporter's debug mode off.
                            CrashReport.initCrashReport(application, AppStrings.getString(2131820758), false, strategy)
                        }
                        prepareStartup()
                        StartupReporter.report()
                        initServices()
                        // Success and failure both only mark the SDKs as ready, so a failed init
                        // never blocks the splash.
                        SdkInitializer.init(object : InitCallback {
                            override fun onSuccess() {
                                onSdkInitDone()
                            }

                            override fun onFailure() {
                                onSdkInitDone()
                            }
                        })
                        // Runs right away, not from the init callback, so the ad request does not
                        // wait for the SDKs; sdkReady matters only to awaitStartup.
                        startSplashAfterInit()
                    }
                    StartupEffect.ShowAlternateDialog -> {
                        policyAlternateDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                    }
                    StartupEffect.Exit -> {
                        // Closes the splash without starting the main screen.
                        finish()
                    }
                }
            }
        }
    }

    private fun collectFlag() {
        lifecycleScope.launch {
            // A false value does nothing. Each true value re-reads the stored flag, which defaults
            // to true when nothing is stored, and retries the display.
            FlagEvents.flagFlow().collect { enabled ->
                if (enabled) {
                    uiState.flagEnabled =
                        KvStore.getInstance().getBoolean(StringDecoder.decode("", ""), true)
                    awaitStartup()
                }
            }
        }
    }

    private fun showAd(adFlyweight: AdFlyweight) {
        lifecycleScope.launch {
            // Fades the container in over 400 ms while the ad is attached.
            ViewCompat.animate(binding.adContainer).alpha(1.0f).setDuration(400L).start()
            // Cancels the 5-second fallback so that it cannot leave the screen while the ad is
            // showing.
            navigator.cancelPending()
            adFlyweight.show(this@SplashActivity, binding.adContainer, AdEventListener(this@SplashActivity))
        }
    }

    // Swallows the back press while the splash is showing
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}
    }

    /**
     * Order matters: the intent goes to ShortcutHelper before it is asked whether a shortcut is
     * pending, and isLaunchedFromShortcut is set before the collectors start, because AdLoadGuard
     * reads it later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ShortcutHelper.getInstance().setPendingIntent(intent)
        isLaunchedFromShortcut = ShortcutHelper.getInstance().hasPendingShortcut()
        onBackPressedDispatcher.addCallback(this, BackPressCallback())
        collectEffects()
        collectFlag()
    }

    /** Whether the app was opened from a launcher shortcut. */
    private var isLaunchedFromShortcut = false

    /** The splash ad (slot 1013) once loaded, and whether it was requested. */
    private var adObject: AdFlyweight? = null
    private var isAdReady = false
    /**
     * Latch set by checkAdDisplay so the ad is shown at most once.
     */
    private var adShown = false
    /**
     * Latch set by jumpToMain so the main screen is launched at most once.
     */
    private var mainStarted = false

    /**
     * These property initializers still run when the activity is constructed, before onCreate is
     * called, even though they sit below it.
     */
    private val uiState = UiState()

    private val navigator = Navigator()

    private val adLoadGuard = AdLoadGuard()

    /** Records the consent, so that the next start skips the policy dialog. */
    private fun prepareStartup() {
        StartupGate.markShown()
    }

    /** Starts the app's services once the user has consented. */
    private fun initServices() {
        StartupGate.canStart()
    }

    private fun startSplash() {
        // The fallback timer is armed before the request, so a request that never answers still
        // ends on the main screen after 5 s.
        navigator.schedule()
        AdSlotLoader.getInstance().requestAd(1013, listener = object : AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                launchAdJobs(adFlyweight)
            }

            override fun onAdFailed() {
                // With no splash ad the app moves on at once instead of waiting for the timer.
                jumpToMain()
            }
        }, scope = lifecycleScope)
    }

    private fun onSdkInitDone() {
        uiState.sdkReady = true
    }

    private fun startSplashAfterInit() {
        startSplash()
    }

    /** The flag switched on: the splash goes on once the SDKs are up. */
    private fun awaitStartup() {
        // Both conditions must hold. For example, a flag emission while sdkReady is false does
        // nothing, and only a later emission retries.
        if (uiState.sdkReady && adObject != null) checkAdDisplay()
    }

    /** Shows the loaded splash ad while the screen is in front. */
    private fun checkAdDisplay() {
        // Returns with no side effects when nothing is loaded, so callers can invoke this at any
        // point.
        val ad = adObject ?: return
        // While the activity is paused adShown stays false, so a later call on resume can still
        // show the ad.
        if (!adShown && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            adShown = true
            showAd(ad)
        }
    }

    /** Without an ad to show the splash hands on to the main screen. */
    private fun checkAdPermission() {
        if (adObject == null) jumpToMain()
    }

    @Suppress("FunctionName")
    private fun AdShowJob(adFlyweight: AdFlyweight) {
        // The identity check with === runs only when the ad passed to launchAdJobs is the same
        // instance that is stored in adObject.
        if (adObject === adFlyweight) checkAdDisplay()
    }

    /** Starts MainActivity (launchMainCoroutine), once. */
    fun jumpToMain() {
        if (mainStarted) return
        mainStarted = true
        // Stops the fallback so it cannot fire later; the latch above would ignore a second call
        // anyway.
        navigator.cancelPending()
        lifecycleScope.launch { launchMainCoroutine() }
    }

    /** The extra handed to MainActivity: whether the start came from a shortcut. */
    internal fun getIntentExtraValue(): Boolean = isLaunchedFromShortcut

    private class UiState {
        var flagEnabled = false
        var sdkReady = false
    }

    /** Goes on to the main screen if no splash ad shows in time. */
    private inner class Navigator {
        private var pending: Job? = null

        fun schedule() {
            // Cancelling the previous job first keeps a single timer running if schedule is called
            // twice.
            pending?.cancel()
            pending = lifecycleScope.launch {
                // Example: scheduled at t=0 and not cancelled by showAd or jumpToMain, it calls
                // jumpToMain at t=5 s.
                delay(5000L)
                jumpToMain()
            }
        }

        fun cancelPending() {
            pending?.cancel()
            pending = null
        }
    }

    /** The splash ad is requested for a normal start, not when opened from a shortcut. */
    private inner class AdLoadGuard {
        /**
         * The shortcut check comes first and short-circuits, so the view model is asked only for
         * normal starts.
         */
        fun allowsLaunch(fromShortcut: Boolean): Boolean = !fromShortcut && viewModel.isSplashEligible()
    }
}
