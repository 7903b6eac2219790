/*
 * Shows a full-screen withdrawal dialog for one WithdrawItem and runs the flow of showing an ad
 * and then withdrawing, which starts from its button. newInstance stores the item as JSON in the
 * fragment arguments. setupViews reads it back into walletItem, subscribes to ErrorInfo messages
 * for WeChatLoginHelper and starts an entrance bounce that hands off to three looping animations.
 * A logged-in tap opens a LoadingDialogFragment whose listener, ShowAdCallback, requests slot
 * 2000; AdFlowListener shows the ad in adContainer, and its AdLoadListener calls
 * WalletController.requestWithdraw from reportAdEvent. WithdrawResultListener then shows a cash ad
 * on SUCCESS and dismisses this dialog either way, while a logged-out tap leads to login instead.
 */
package app.lucky

import ads.flyweight.AdEventListener
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.animation.cancelOnDestroy
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.bus.MessageBus
import app.bus.MessageBusProvider
import app.events.EventTracker
import app.legal.LegalNavigator
import app.legal.UserManager
import app.login.wechat.ErrorInfo
import app.login.wechat.WeChatLoginHelper
import app.res.ActivityReadyListener
import app.res.AdManager
import app.res.BaseBindingDialogFragment
import app.res.BaseActivity as HostActivity
import app.reward.task.TaskStore
import app.reward2.WithdrawDialog as EmpowerDialog
import app.reward2.LoadingDialogFragment
import app.reward2.WalletController
import app.reward2.fromJson
import app.reward2.toJson
import app.reward2.WithdrawErrorListener
import app.reward2.WithdrawItem
import app.reward2.WithdrawResult
import app.ui.binding.WithdrawDialogBinding
import app.util.Strings
import app.utils.ToastUtils
import app.utils.roundFloat as formatCash
import kotlinx.coroutines.Dispatchers

class WithdrawDialog : BaseBindingDialogFragment<WithdrawDialogBinding>(),
    LegalNavigator {
    /**
     * Null until setupViews parses the arguments; if parsing yields null, the !! in reportAdEvent
     * throws.
     */
    private var walletItem: WithdrawItem? = null
    companion object {
        /**
         * Serializes the item to a JSON string under a key that setupViews reads back with the
         * same Strings.decode call; keeping it in arguments lets the FragmentManager restore it
         * when the dialog is recreated.
         */
        fun newInstance(walletItemData: WithdrawItem): WithdrawDialog {
            val dialog = WithdrawDialog()
            val args = Bundle()
            args.putString(Strings.decode("", ""), walletItemData.toJson().toString())
            dialog.arguments = args
            return dialog
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WithdrawDialogBinding {
        return WithdrawDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        val itemJson = arguments?.getString(Strings.decode("", ""))
        walletItem = fromJson(itemJson)

        // ErrorInfo messages on the bus are handled while this dialog is at least CREATED;
        // Dispatchers.Main.immediate runs the handler without re-dispatching when the post is
        // already on the main thread.
        MessageBusProvider.get(MessageBus::class.java)
            .subscribe(
                this,
                ErrorInfo::class.java.name,
                Lifecycle.State.CREATED,
                Dispatchers.Main.immediate,
                isSticky = false
            ) { errorInfo: ErrorInfo ->
            activity?.let {
                // Assumes the host is a BaseActivity; any other activity makes this cast throw
                // ClassCastException.
                WeChatLoginHelper.handleAuthResponse(it as HostActivity, errorInfo, this)
            }
        }

        // Button pulse from full size down to 90% and back; with no duration set, ValueAnimator's
        // default of 300 ms applies per direction, so one pulse takes 600 ms.
        val scaleAnimator = ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.withdrawButton.scaleX = value
                binding.withdrawButton.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        // With a single value given, 360 is the end of each 3000 ms linear cycle, so the ring
        // turns at constant speed and RESTART begins the next turn.
        val rotateAnimator = ValueAnimator.ofFloat(360f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.rotatingRing.rotation = value
            }
            interpolator = LinearInterpolator()
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }

        // Alpha of the three views goes from 0.2 to 1 in 800 ms and back, a 1600 ms cycle in which
        // they never become fully transparent.
        val fadeAnimator = ValueAnimator.ofFloat(0.2f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.fadeViewA.alpha = value
                binding.fadeViewB.alpha = value
                binding.fadeViewC.alpha = value
            }
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        // Entrance pop over 300 ms; OvershootInterpolator carries the value past 1 before
        // settling, so the view briefly scales above full size.
        val bounceAnimator = ValueAnimator.ofFloat(0.3f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.bounceView.scaleX = value
                binding.bounceView.scaleY = value
                binding.bounceView.alpha = value
            }
            interpolator = OvershootInterpolator()
            duration = 300

            // The looping animations start once the entrance bounce has ended
            addListener(
                AnimatorChainListener(
                    scaleAnimator,
                    rotateAnimator,
                    fadeAnimator
                )
            )
        }

        bounceAnimator.start()
        // All four animators go to cancelOnDestroy; the three set to INFINITE repeat never end on
        // their own.
        cancelOnDestroy(bounceAnimator, scaleAnimator, rotateAnimator, fadeAnimator)

        binding.closeButton.setOnClickListener {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // throws after the host has saved its state.
            dismissAllowingStateLoss()
        }

        binding.withdrawButton.setOnClickListener {
            if (UserManager.isLoggedIn) {

                showHint(Strings.decode("", ""))
                // The loading dialog receives ShowAdCallback as its dismissListener; the ad
                // request itself happens in that callback's onActivityReady, not here.
                val listener = ShowAdCallback(this)
                val dialog = LoadingDialogFragment().apply { dismissListener = listener }
                dialog.show(requireActivity().supportFragmentManager, Strings.decode("", ""))
                // Same slot id that ShowAdCallback.onActivityReady requests, so the slot refreshed
                // here is the one shown later; the two values have to change together.
                val refreshSlotId1 = 2000
                val AdLoader = AdSlotLoader.instanceLazy
                AdLoader.refreshAd(refreshSlotId1)
            } else {

                // The stored channel decides the logged-out path: on a match the EmpowerDialog
                // opens and its RetryCallback then opens login; any other value opens the login
                // dialog directly.
                if (AdManager.storedChannel == Strings.decode("", "")) {
                    val empowerDialog = EmpowerDialog()
                    val empowerListener = RetryCallback(empowerDialog)
                    empowerDialog.empowerListener = empowerListener
                    empowerDialog.show(requireActivity().supportFragmentManager, Strings.decode("", ""))
                } else {
                    WeChatLoginHelper.showLoginDialog(requireActivity() as HostActivity)
                }
            }
        }
    }

    /**
     * Starts the three looping animators only in onAnimationEnd, so they do not run during the
     * entrance bounce; the other callbacks do nothing.
     */
    class AnimatorChainListener(
        private val pulseAnimator: ValueAnimator,
        private val rotateAnimator: ValueAnimator,
        private val fadeAnimator: ValueAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            pulseAnimator.start()
            rotateAnimator.start()
            fadeAnimator.start()
        }
    }

    /**
     * Zero dim and MATCH_PARENT in both directions make the dialog window cover the whole screen
     * without darkening what lies behind it.
     */
    override fun getDimAmount(): Float = 0.0f
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getTrackingName(): String {
        return Strings.decode("", "")
    }

    override fun onOpenTerms() {
        invokeHostSecondary()
    }

    /**
     * Both legal callbacks go to invokeHostSecondary; the privacy one also reports through
     * ErrorReporter.
     */
    override fun onOpenPrivacy() {
        invokeHostSecondary()
        ErrorReporter.report("", "", ToastUtils.instance)
    }

    override fun onRetry() {
    }

    override fun onDismiss2() {
    }
    /**
     * Once an activity is ready, requests an ad for slot 2000 with the dialog's lifecycleScope as
     * scope and routes the result to AdFlowListener.
     */
    class ShowAdCallback(private val dialog: WithdrawDialog) : ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            val slotId = 2000
            val adManager = AdSlotLoader.instanceLazy
            val listener = AdFlowListener(activity, dialog)
            adManager.requestAd(slotId, listener = listener, scope = dialog.lifecycleScope)
        }
        class AdFlowListener(
            private val activity: FragmentActivity,
            private val dialog: WithdrawDialog
        ) : AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                activity?.let {
                    // Shows the ad inside this dialog's adContainer, so the dialog's binding must
                    // still exist when the ad becomes ready.
                    adFlyweight.show(it, dialog.binding.adContainer, AdLoadListener(dialog))
                }
            }

            /**
             * Load failure ends the flow: no withdrawal is requested and an error is reported.
             */
            override fun onAdFailed() {
                dialog.invokeHostSecondary()
                ErrorReporter.report("", "", ToastUtils.instance)
            }
            class AdLoadListener(private val dialog: WithdrawDialog) : AdEventListener {
                override fun onAdShown() {
                }

                override fun onAdError(adError: ApiError) {
                    // Same handling as onAdFailed; walletItem is not submitted.
                    dialog.invokeHostSecondary()
                    ErrorReporter.report("", "", ToastUtils.instance)
                }

                override fun onAdClosed() {
                }

                /**
                 * The withdrawal is requested from here, after the ad reports its event, not from
                 * onAdShown or onAdClosed; of the arguments, only uuid, adId and requestId reach
                 * checkAdIds.
                 */
                override fun reportAdEvent(
                    uuid: String,
                    slotId: Int,
                    platformId: Int,
                    adId: String,
                    price: Long,
                    adActivityTime: Long,
                    requestId: String
                ) {
                    ArgChecks.checkAdIds(
                        "",
                        "",
                        uuid,
                        "",
                        "",
                        adId,
                        "",
                        "",
                        requestId
                    )

                    // Needs walletItem set by setupViews; a null item throws NullPointerException
                    // at the !!.
                    WalletController.instance.requestWithdraw(
                        dialog.walletItem!!,
                        WithdrawResultListener(dialog)
                    )
                }
                class WithdrawResultListener(
                    private val dialog: WithdrawDialog
                ) : WithdrawErrorListener {
                    override fun onWithdrawError(
                        withdrawErrorCode: WithdrawResult,
                        withdrawItemData: WithdrawItem
                    ) {
                        // Only WithdrawResult.SUCCESS shows the cash ad, and any other result
                        // reports an error; both branches call invokeHostSecondary first and
                        // dismiss this dialog last.
                        if (withdrawErrorCode == WithdrawResult.SUCCESS) {
                            dialog.invokeHostSecondary()
                            dialog.activity?.let {
                                // Converts the item's cash by the task reward rate, e.g. cash 500
                                // at rate 100 gives 5, then passes it through formatCash(1) before
                                // toString.
                                val amount = (withdrawItemData.cash / TaskStore.instance.rewardRate).formatCash(1).toString()
                                val adDialog = AdManager.createCashAd(amount)
                                // Shown on the activity's fragment manager rather than through
                                // this dialog, so the cash ad can stay up after the dismiss below.
                                adDialog.show(it.supportFragmentManager, Strings.decode("", ""))
                            }
                            dialog.dismissAllowingStateLoss()
                        } else {
                            dialog.invokeHostSecondary()
                            ErrorReporter.report("", "", ToastUtils.instance)
                            dialog.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }
    /**
     * Handles the EmpowerDialog's confirmation by tracking an event, opening the login dialog and
     * closing the EmpowerDialog.
     */
    class RetryCallback(private val dialog: EmpowerDialog) : EmpowerDialog.EmpowerListener {
        override fun onEmpower() {
            EventTracker.instance.trackEvent(Strings.decode("", ""))
            WeChatLoginHelper.showLoginDialog(dialog.requireActivity() as HostActivity)
            // Dismissal comes last, after requireActivity has supplied the host; requireActivity
            // throws IllegalStateException if the fragment is no longer attached.
            dialog.dismissAllowingStateLoss()
        }

    }
}
