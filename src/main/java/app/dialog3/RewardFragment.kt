/*
 * The fragment runs a reward screen: it shows the user's avatar, nickname, level and balance,
 * takes a withdrawal amount and loads video ads through AdGateway. Ad results come back through
 * the listener interfaces it implements: onAdReady places the ad in the scroll view, and
 * onAdError2 records a RewardRecord with TaskStore under the sourceId that setupViews reads from
 * the arguments. Two flows are collected for the life of the view: UserManager.userInfoFlow
 * refreshes the profile views, and WalletController.pendingCountFlow drives the balance text.
 * Nearly every step touches binding, so these methods need the view to exist.
 */
package app.dialog3

import app.dialog3.AdCallbacks
import ads.flyweight.AdFlyweight as AdRecord
import ads.slot2.AdGateway
import ads.slot2.AdManager2
import app.api.error.ApiError
import app.channel.ChannelManager
import app.config.DeviceInfo
import app.dialog.SpinnerDialog
import app.eventbus.EventManager
import app.eventbus.EventManagerProvider
import app.events.Analytics
import app.legal.LegalNavigator
import app.legal.UserManager
import app.login.wechat.LoginEvents
import app.login.wechat.WeChatLoginHelper
import app.random.ContentPublisher
import app.random.UserProfile
import app.res.BaseActivity as AppRes
import app.res.BaseBindingFragment
import app.res.ResourceIds
import app.reward.ProgressDialog
import app.reward.task.TaskStore
import app.reward2.RewardRecord
import app.reward2.WalletController
import app.ui.binding.FragmentRewardBinding
import app.util.Strings.StringDecoder
import app.utils.DisplayUtils
import app.display.DisplayUtils as ScreenUtils
import app.utils.ToastUtils
import app.utils.formatPercentLong
import app.widget.FormattedUpdateListener
import android.animation.ValueAnimator
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.proto.GetUinfo
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.CircleCropTransformation
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers

class RewardFragment : BaseBindingFragment<FragmentRewardBinding>(),
    AdManager2.AdListener,
    AdCallbacks.AdEventListener,
    LegalNavigator {
    /**
     * Created lazily by showDialogFragment and reused after that; dismissDialog acts on it only
     * while it is added.
     */
    private var dialog: SpinnerDialog? = null

    override fun getScreenName() = StringDecoder.decode("", "")

    override fun onOpenTerms() = Unit

    override fun onOpenPrivacy() {
        // no-op
    }

    override fun onAdClick() {
    }

    override fun onRetry() {
        // no-op
    }

    /**
     * This and onAdFailed handle a failed load the same way: a toast, then hiding the host
     * progress.
     */
    override fun onAdError(adError: ApiError) {
        ToastUtils.showText(StringDecoder.decode("", ""))
        hideHostProgress()
    }

    /**
     * Preloads a splash ad for slot 1040, sized to the screen width and the ad_height dimension,
     * then picks a video slot at random from 1 to 5. A roll of 1 gives 1030 and a roll of 5 gives
     * 1020. A roll of 2, 3 or 4 leaves adSlotId unchanged, so on a first call with a roll of 3 no
     * video ad is loaded.
     */
    override fun onAdSlotReady() {
        AdGateway.getInstance().preloadSplashAd(
            1040, ScreenUtils.getScreenWidth(this@RewardFragment.requireActivity())
        , resources.getDimension(ResourceIds.DimenIds.ad_height).toInt())
        when ((1..5).random(Random.Default)) {
            1 -> {
                adSlotId = 1030
            }
            5 -> {
                adSlotId = 1020
            }
        }
        // adSlotId is a mutable property, so Kotlin cannot smart-cast it after the null check, and
        // the !! is needed.
        if (adSlotId!=null){
            AdGateway.getInstance().loadVideoAd(adSlotId!!)
        }
    }

    /**
     * Hides the progress before the ad record is asked to show itself inside scrollView, with this
     * fragment as its callback.
     */
    override fun onAdReady(adFlyweight: AdRecord) {
        hideHostProgress()
        adFlyweight.canShowAdInSlot(
            requireActivity(),
            binding.scrollView,
            this
        )
    }

    override fun onAdFailed() {
        ToastUtils.showText(StringDecoder.decode("", ""))
        hideHostProgress()
    }

    override fun onDismiss2() {
    }

    /**
     * Shows a hint, then starts a TaskStore task keyed by sourceId, with a RewardRecord built from
     * the ad's uuid, slot, platform, ad id, price and activity time.
     */
    override fun onAdError2(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        showHintText(StringDecoder.decode("", ""))
        TaskStore.startTask(
            sourceId, RewardRecord(
                uuid, slotId, platformId, adId,
                price, adActivityTime
            )
        )
    }

    companion object {
        /**
         * The instance has no arguments, so setupViews falls back to its default sourceId.
         */
        @JvmStatic
        fun newInstance(): RewardFragment = RewardFragment()
    }

    private var adSlotId: Int? = null
    /**
     * The default value; setupViews replaces it from the arguments.
     */
    private var sourceId: String = StringDecoder.decode("", "")

    override fun setupViews() {
        // Slot 2000 is the same slot that showRewardAd and showRewardAdWithTip later load.
        AdGateway.getInstance().preloadInstallAd(2000)
        (binding.avatarImage.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            0, DisplayUtils.StatusBarHelper.getStatusBarHeight(
                requireContext()
            ), 0, 0
        )
        // Falls back when there is no arguments bundle or when the key is missing from it.
        sourceId = arguments?.getString(StringDecoder.decode("", ""))
            ?: StringDecoder.decode("", "")
        with(binding) {
            nicknameText.text = UserProfile.nickname
            nicknameTextSecondary.text = UserProfile.nickname
            levelText.text = String.format(
                StringDecoder.decode("", ""),
                UserProfile.getLevel().toString()
            )
            // A withdrawal goes through the login check first; requireLoginThen runs
            // showWithdrawConfirm only for a logged-in user.
            closeButton.setOnClickListener {
                requireLoginThen {
                    showWithdrawConfirm()
                }
            }
            // 实时观察登录用户信息
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                // Runs while the view lifecycle scope lives; a null info is skipped, so the views
                // keep their last values.
                UserManager.userInfoFlow.collect { info ->
                    info?.let { updateUserInfo(it) }
                }
            }

            maxButton.setOnClickListener {
                Analytics.trackClick(StringDecoder.decode("", ""))
                // With no pending count the input is left as it is; otherwise it is filled with
                // the coin total formatted by formatPercentLong.
                if (WalletController.pendingCountFlow.value == 0) {
                    ToastUtils.showText(StringDecoder.decode("", ""))
                    return@setOnClickListener
                }
                withdrawInput.setText(UserProfile.getCoins().formatPercentLong())
            }
            settingsButton.setOnClickListener {
                this@RewardFragment.openAppSettings()
            }


            avatarImage.load(UserProfile.avatarUrl) {
                transformations(CircleCropTransformation())
                crossfade(true)
            }


            highlightText.text = createHighlightedText()
            setupAgreementLink()
            agreementText.setOnClickListener {
                Analytics.trackClick(StringDecoder.decode("", ""))
                this@RewardFragment.showServiceDialog()
            }
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                WalletController.pendingCountFlow
                    .collect { count ->
                        if (binding.balanceText.text.isEmpty()) {
                            binding.balanceText.text =
                                (count / TaskStore.getConfig().getExchangeRate()).toString()
                        } else {
                            val view = binding.balanceText
                            // The start value is parsed from the leading digits and dots, so
                            // "12.5" followed by a suffix starts the animation at 12.5. If nothing
                            // parses, it starts at 0.
                            val animator = ValueAnimator.ofFloat(
                                view.text.toString().takeWhile { it.isDigit() || it == '.' }.toFloatOrNull() ?: 0f,
                                count / TaskStore.getConfig().getExchangeRate()
                            ).setDuration(400L)
                            val suffix = StringDecoder.decode("", "") + StringDecoder.decode("", "")
                            animator.interpolator = AccelerateInterpolator()
                            // The listener gets the view and the suffix and writes the animated
                            // value into balanceText on each frame.
                            animator.addUpdateListener(FormattedUpdateListener(view, suffix))
                            animator.start()
                        }
                    }
            }
            // Because this line fills balanceText, an emission that arrives after it takes the
            // animated branch, not the direct assignment.
            balanceText.text = UserProfile.getCoins().formatPercentLong()
        }

        // The subscription is tied to viewLifecycleOwner and delivered at STARTED on
        // Main.immediate. Each login ErrorInfo event goes to WeChatLoginHelper with a navigator
        // whose onOpenTerms logs a stop event and loads the reward ad. Its other callbacks do
        // nothing.
        EventManagerProvider.get(EventManager::class.java).register(
            viewLifecycleOwner,
            LoginEvents.ErrorInfo::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: LoginEvents.ErrorInfo ->
            WeChatLoginHelper.handleAuthResponse(
                requireActivity() as AppRes,
                event, object : LegalNavigator {
                override fun onOpenTerms() {
                    Analytics.trackStop(StringDecoder.decode("", ""))
                    showRewardAd()
                }

                override fun onOpenPrivacy() {
                }

                override fun onRetry() {
                }

                override fun onDismiss2() {
                }
            })
        }
    }

    /**
     * Builds one string from the channel, the device code and the app version, interleaved with
     * decoded strings, and publishes it with a decoded prefix.
     */
    fun logDeviceInfo() {
        val info = StringDecoder.decode("", "") +
                ChannelManager.getChannel() +
                StringDecoder.decode("", "") +
                DeviceInfo.getInstance().listener.getCode() +
                StringDecoder.decode("", "") +
                DeviceInfo.getInstance().appInfo.getAppVersion()
        ContentPublisher.publish(StringDecoder.decode("", "") + info)
    }

    /**
     * Colours the first match of highlightText inside fullText. For example, "cd" in "abcdef"
     * gives the span 2 to 4. setSpan needs a valid start, so highlightText has to occur in
     * fullText.
     */
    private fun createHighlightedText(): SpannableString {
        val resources = requireContext().resources
        val fullText = StringDecoder.decode("", "")
        val highlightText = StringDecoder.decode("", "")
        return SpannableString(fullText).apply {
            val span = ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    ResourceIds.ColorIds.text_highlight,
                    requireContext().theme
                )
            )
            val startIndex = fullText.indexOf(highlightText)
            setSpan(
                span,
                startIndex,
                startIndex + highlightText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }


    /**
     * Logs the click together with the login state. A logged-out user gets the login dialog and
     * the action is not kept, so it runs only on a later tap after login.
     */
    private fun requireLoginThen(yesLogin: () -> Unit) {
        val isLoggedIn: Boolean = UserManager.isLoggedIn
        Analytics.trackClick(
            StringDecoder.decode("", ""), params = mapOf(
                StringDecoder.decode("", "") to isLoggedIn))
        if (isLoggedIn) {
            yesLogin()
        } else {
            WeChatLoginHelper.showLoginDialog(requireActivity() as AppRes)
            Analytics.trackStop(StringDecoder.decode("", ""))
        }
    }

    fun dismissDialog() {
        if (dialog?.isAdded() == true) {
            dialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Only non-empty fields overwrite UserProfile and the views; an empty avatar or nickname keeps
     * the earlier value.
     */
    private fun updateUserInfo(userInfo: GetUinfo.GetUserInfoResp?) {
        userInfo?.let {
            if (it.avatar.isNotEmpty()) {
                with(UserProfile) {
                    avatarUrl = it.avatar
                    binding.avatarImage.load(avatarUrl) {
                        transformations(CircleCropTransformation())
                        crossfade(true)
                    }
                }
            }
            if (it.nickname.isNotEmpty()) {
                with(UserProfile) {
                    nickname = it.nickname
                    binding.nicknameText.text = nickname
                    binding.nicknameTextSecondary.text = nickname
                }
            }
        }
    }

    /**
     * Same load as showRewardAd, preceded by a hint. Results come back to this fragment's ad
     * callbacks, and the load runs in the fragment's lifecycleScope, not the view's.
     */
    private fun showRewardAdWithTip() {
        showHintText(StringDecoder.decode("", ""))
        AdGateway.getInstance()
            .loadVideoAd(2000, listener = this@RewardFragment, scope = lifecycleScope)
    }

    private fun showRewardAd() {
        AdGateway.getInstance()
            .loadVideoAd(2000, listener = this@RewardFragment, scope = lifecycleScope)
    }

    /**
     * Reuses the one SpinnerDialog. If it is already showing, it is dismissed before show is
     * called again.
     */
    fun showDialogFragment() {
        // 创建 DialogFragment 实例
        if (dialog == null) {
            dialog = SpinnerDialog()
        }
        if (dialog?.isAdded() == true) {
            dialog?.dismissAllowingStateLoss()
        }
        // 显示 DialogFragment
        dialog?.show(childFragmentManager, StringDecoder.decode("", ""))
    }

    private fun showServiceDialog() {
        // A new DismissDialog is created on every call.
        DismissDialog().show(childFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * The action is the package name followed by a decoded suffix. startActivity throws
     * ActivityNotFoundException if no activity handles that action.
     */
    private fun openAppSettings() {
        val intent = Intent().apply {
            action = "${requireActivity().packageName}${StringDecoder.decode("", "")}"
        }
        startActivity(intent)
    }

    private fun setupAgreementLink() {
        val text = requireContext().resources.getString(ResourceIds.StringIds.agreement_text)
        SpannableString(text).apply {
            // Underlines the whole agreement string, from 0 to its length.
            setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            binding.agreementText.text = this
        }
    }

    /**
     * The checks run in order: a non-empty amount, a verified user, then level 17 or higher. Each
     * failure shows its own toast and stops, so a verified user at level 16 gets the level toast.
     * Confirming the dialog loads the ad with a tip.
     */
    private fun showWithdrawConfirm() {
        binding.withdrawInput.text?.let {
            if (TextUtils.isEmpty(binding.withdrawInput.text)) {
                ToastUtils.showText(StringDecoder.decode("", ""))
                return
            }

            if (UserProfile.isVerified()) {
                if (UserProfile.getLevel() < 17) {
                    ToastUtils.showText(StringDecoder.decode("", ""))
                    return
                }
            } else {
                ToastUtils.showText(StringDecoder.decode("", ""))
                return
            }

            val dialog = ProgressDialog.create().apply {
                onConfirm = {
                    showRewardAdWithTip()
                }
            }
            dialog.show(childFragmentManager, StringDecoder.decode("", ""))
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting the text from the coin total on every resume replaces any value the animation
        // left there.
        binding.balanceText.text = UserProfile.getCoins().formatPercentLong()
    }


    /**
     * attachToRoot is false because the fragment returns the root view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRewardBinding =
        FragmentRewardBinding.inflate(inflater, container, false)

}
