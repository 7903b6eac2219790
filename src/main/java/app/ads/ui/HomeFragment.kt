/*
 * Home screen fragment: builds a grid of function entries, wires buttons to ad dialogs, an
 * implicit activity launch and a countdown dialog, and keeps a coin amount, a five-step check-in
 * progress display and task-state layouts in step with events from the shared EventBusCore.
 * initView does all the one-time setup: it draws the initial state, subscribes to five event types
 * (each with Lifecycle.State.STARTED on Dispatchers.Main.immediate), starts looping card and
 * button animations tied to the view lifecycle, and starts StepCounterService. onResume picks
 * which of the done, wait and claim layouts is visible and preloads ad slot 1020. Reward ads go
 * through AdSlotLoader: the host dialog is shown before each request and dismissed on both load
 * and failure. The nested classes are ad, animator and flow callbacks that hold a HomeFragment and
 * write to its binding, so they must only fire while its view exists.
 */
package app.ads.ui

import ads.flyweight.AdFlyweight
import ads.slot2.AdLoadCallback
import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.splash.AdCountdownDialog2
import app.res.FunctionCall
import app.res.GridSpacingItemDecoration
import app.res.AdManager.createAdDialog
import app.res.AdManager.createDefaultAd
import app.res.AdManager.createRewardDialog as createRewardAd
import app.bus.EventBusCore
import app.bus.EventBusHolder
import app.checkin.CheckInEvent
import app.ads.splash.NoviceTaskUtil as TaskUpdateEvent
import app.util.StringDecoder
import app.dayStats.StepCounterService
import app.events.EventTracker
import app.reward2.WithdrawTaskDialog as ExchangeDialog
import app.reward.PromptDialog as InfoDialog
import app.listener.OnFirstChangeListener
import app.main.AdContainerView
import app.animation.cancelOnDestroy
import app.main.BaseBindingFragment
import app.reward.CoinRewardDialog
import Deeeee3956D.FuncAdapter
import Deeeee3956D.FuncClickListener
import app.main.FuncItem
import app.main.R
import app.main.databinding.FragmentHomeBinding
import app.sound.SoundPlayer
import app.statusbar.StatusBarHelper
import app.reward.task.TaskStore
import app.response.ServerTimeSync
import app.utils.ToastUtils as TipsHelper
import app.utils.ToastType as ToastStyle
import app.utils.hideGone
import app.utils.showView
import app.wallet.CoinChangedEvent
import app.reward2.PlaceholderModel as CoinRefreshEvent
import app.wallet.MoreClickEvent
import app.reward2.WalletController
import app.widget.ProportionalColorSpan
import com.binioter.guideview.GuideBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.base.R as BaseR
import ads.flyweight.AdCallbacks
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.lucky.NoviceWalletDialogFragment
import app.reward2.RewardDialog
import app.utils.ToastUtils
import app.utils.truncateToHour
import kotlinx.coroutines.flow.FlowCollector
import app.task.AdRecord
import app.ads.splash.NoviceTaskManager
import app.events.Analytics
import app.res.AdManager
import app.res.AppLifecycleTracker
import app.res.BaseBindingDialogFragment
import app.util.Strings
import kotlinx.coroutines.delay
import ads.slot2.AdManager2

/**
 * Implements FuncClickListener so the adapter built below can route item taps to onFuncClick, and
 * OnFirstChangeListener so a first start can trigger the guide.
 */
class HomeFragment : BaseBindingFragment<FragmentHomeBinding>(), FuncClickListener,
    OnFirstChangeListener {

    /**
     * Fragment-scoped view model; its gold flow is only collected while resumed, and the collected
     * values are discarded.
     */
    private val viewModel: GoldCounterViewModel by viewModels()
    /**
     * Lazy because requireContext() throws before the fragment is attached; the adapter is first
     * read in initView, and it gets this fragment as its click listener.
     */
    private val adapter: FuncAdapter by lazy {
        FuncAdapter(requireContext(), this)
    }

    /**
     * launchWhenResumed suspends until the fragment is resumed, so the guide is never built on a
     * paused screen; isFirst == false does nothing.
     */
    override fun onFirstChanged(isFirst: Boolean) {
        lifecycleScope.launchWhenResumed {
            if (isFirst) {
                showGuide()
            }
        }
    }

    /**
     * The when branches are checked top to bottom and the first equal key wins, so if two decoded
     * keys were equal the later branch would never be reached.
     */
    override fun onFuncClick(funcAlias: String) {
        val functionId = when (funcAlias) {
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")

            StringDecoder.decode("", "") -> StringDecoder.decode("", "")

            StringDecoder.decode("", "") -> StringDecoder.decode("", "")

            StringDecoder.decode("", "") -> StringDecoder.decode("", "")

            StringDecoder.decode("", "") -> StringDecoder.decode("", "")

            StringDecoder.decode("", "") -> StringDecoder.decode("", "")

            else -> ""
        }
        // An empty id means no branch matched; tracking is skipped but the FunctionCall event
        // below is still posted with the raw alias.
        if (functionId.isNotEmpty()) {
            EventTracker.instance.trackStart(functionId)
        }
        val msg = FunctionCall(funcAlias)
        // The event is keyed by FunctionCall's class name, so any observer must subscribe with
        // that same key to receive it.
        EventBusHolder.getViewModel(EventBusCore::class.java)
            .postEvent(FunctionCall::class.java.name, msg, 0L)
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun initView() {
        // After the base setup, the title's top margin becomes the status bar height plus
        // title_margin_top, truncated by toInt, e.g. 24.0 + 16.5 gives 40 px, so the title sits
        // below the status bar.
        super.initView()
        (binding.titleView.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(
                0,
                (StatusBarHelper.getStatusBarHeight(requireContext()) + resources.getDimension(
                    BaseR.dimen.title_margin_top
                )).toInt(), 0, 0
            )

        binding.recyclerView.adapter = adapter
        // The item_spacing dimension is cut to whole pixels by toInt, dropping any fraction.
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                1,
                resources.getDimension(BaseR.dimen.item_spacing)
                    .toInt()
            )
        )
        // Tracks the tap and shows an ad dialog; the dismiss callback is set before show so that,
        // when this dialog goes away, a second fresh dialog from createAdDialog is shown with an
        // empty tag.
        binding.bounceButton.setOnClickListener {
            EventTracker.instance.trackStart(
                StringDecoder.decode("", "")
            )
            var dialog = createAdDialog()
            dialog.setDismissCallback(object : app.res.ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) = createAdDialog()
                    .show(childFragmentManager, "")
            })
            // Shown on childFragmentManager, so the dialog belongs to this fragment rather than
            // the activity.
            dialog.show(childFragmentManager, StringDecoder.decode("", ""))
        }
        binding.launchButton.setOnClickListener {
            EventTracker.instance.trackStart(StringDecoder.decode("", ""))
            val intent = Intent()
            // The action is the package name plus a decoded suffix; startActivity throws
            // ActivityNotFoundException if no activity handles that action.
            intent.action = requireActivity().packageName + StringDecoder.decode("", "")
            startActivity(intent)
        }
        binding.feeButton2.setOnClickListener {
            AdCountdownDialog2().show(childFragmentManager, StringDecoder.decode("", ""))
        }
        // The "more" event and the closeView tap both lead to showMenu.
        EventBusHolder.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            MoreClickEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: MoreClickEvent ->
            showMenu()
        }
        // contentView.tag holds the coin value last shown; only when the current coinFlow value
        // differs does the handler play the sound, show the reward dialog and animate the amount.
        EventBusHolder.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            CoinChangedEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: CoinChangedEvent ->
            if (binding.contentView.tag != WalletController.coinFlow.value) {
                SoundPlayer.instance.play(BaseR.raw.coin_sound)
                CoinRewardDialog()
                    .show(childFragmentManager, StringDecoder.decode("", ""))

                // Animates the shown amount from old coins / rate to new coins / rate over 700 ms;
                // e.g. with a rate of 10000, tag 5000 and a new value of 15000 the animation runs
                // 0.5 to 1.5. The Int cast relies on the tag being set before any event arrives.
                val valueAnimator = ValueAnimator.ofFloat(
                    (binding.contentView.tag as Int).toFloat() / TaskStore.config().exchangeRate(),
                    WalletController.coinFlow.value.toFloat() / TaskStore.config().exchangeRate()
                )
                    .setDuration(700)

                // Accelerating curve: the number changes slowly at first and fastest at the end.
                valueAnimator.interpolator = AccelerateInterpolator()
                // ProgressUpdate gets the content view and a format joined from two decoded parts.
                valueAnimator.addUpdateListener(ProgressUpdate(
                    binding.contentView,
                    StringDecoder.decode("", "") + StringDecoder.decode("", "")
                ))
                valueAnimator.start()
                // The tag is updated as soon as the animation starts, so a following event
                // compares against the new value even while this animation is still running.
                binding.contentView.tag = WalletController.coinFlow.value
            }
        }
        EventBusHolder.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            CheckInEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: CheckInEvent ->
            refreshUserInfo()
            // Claim shows when TaskStore's stored time differs from the current hour plus one day
            // (86,400,000 ms); otherwise wait shows. Unlike onResume, the done layout is always
            // hidden here.
            if (TaskStore.lastRefreshTime() != truncateToHour(
                    ServerTimeSync.getTimeSinceRefresh()
                ) + 86400000
            ) {
                binding.doneLayout.hideGone()
                binding.waitLayout.hideGone()
                binding.claimLayout.showView()
            } else {
                binding.doneLayout.hideGone()
                binding.waitLayout.showView()
                binding.claimLayout.hideGone()
            }
            // Progress is count * 100 / 5 in integer math, e.g. 3 check-ins give 60 and 4 give 80.
            val count = WalletController.trimCount()
            binding.gBar.progress = count * 100 / 5
            var span = SpannableString(
                getString(R.string.checkin_days_title, 5)
            )
            // The enlarged coloured span runs from index 1 up to the first marker; if the marker
            // is missing, indexOf returns -1 and setSpan throws IndexOutOfBoundsException.
            span.setSpan(
                ProportionalColorSpan(1.3f, Color.parseColor(StringDecoder.decode("", ""))),
                1, span.indexOf(StringDecoder.decode("", "")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Colours only the single character at the marker.
            span.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                span.indexOf(StringDecoder.decode("", "")),
                span.indexOf(StringDecoder.decode("", "")) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.gText.text = span
            span = SpannableString(
                getString(BaseR.string.checkin_progress, count, 5)
            )
            // The progress text gets an enlarged coloured span from its start up to the marker.
            span.setSpan(
                ProportionalColorSpan(1.33f, Color.parseColor(StringDecoder.decode("", ""))),
                0, span.indexOf(StringDecoder.decode("", "")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.fText.text = span
            // The label switches at 5 check-ins, the same threshold the eText click handler uses.
            if (count >= 5) {
                binding.eText.text = StringDecoder.decode("", "")
            } else {
                binding.eText.text = StringDecoder.decode("", "")
            }
        }
        // Resets tag and text at once, with no sound or animation, so the next CoinChangedEvent
        // animates from this value.
        EventBusHolder.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            CoinRefreshEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: CoinRefreshEvent ->
            binding.contentView.tag = WalletController.coinFlow.value
            binding.contentView.text =
                "${WalletController.coinFlow.value.toFloat() / TaskStore.config().exchangeRate()}"
        }
        // Initial value and tag are set before any coin event can arrive, so the Int cast in the
        // CoinChangedEvent handler finds an Int.
        binding.contentView.tag = WalletController.coinFlow.value
        binding.contentView.text =
            "${WalletController.coinFlow.value.toFloat() / TaskStore.config().exchangeRate()}"

        // Collects coinFlow with an empty body, so each value is received and dropped; the
        // collection follows the fragment lifecycle, not the view's.
        lifecycleScope.launchWhenCreated {
            WalletController.coinFlow.collect { }
        }
        lifecycleScope.launchWhenResumed { }

        // Six entries, each with a decoded id, an icon, a badge drawable, two decoded texts and a
        // parsed colour; the third passes 0 in the badge slot.
        val items = mutableListOf(
            FuncItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_func_1, R.drawable.ic_badge_hot, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FuncItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_func_2, R.drawable.ic_badge_new, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FuncItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_func_3, 0, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FuncItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_func_4, R.drawable.ic_badge_hot, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FuncItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_func_5, R.drawable.ic_badge_new, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FuncItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_func_6, R.drawable.ic_badge_new, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            )
        )
        adapter.appendItems(items)
        // One listener shared by three cards; the dialog goes on the activity's fragment manager,
        // not this fragment's child manager.
        val exitClickListener = View.OnClickListener {
            EventTracker.instance.trackStart(StringDecoder.decode("", ""))
            InfoDialog.newInstance(StringDecoder.decode("", ""))
                .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        }

        binding.bannerCardView.cardLayout.setOnClickListener(exitClickListener)
        binding.cardBinding.cardLayout.setOnClickListener(exitClickListener)
        binding.cardBinding2.cardLayout.setOnClickListener(exitClickListener)

        // The banner card is drawn at 80% scale and the other two at full size.
        binding.bannerCardView.cardLayout.scaleX = 0.8f
        binding.bannerCardView.cardLayout.scaleY = 0.8f
        binding.bannerCardView.content2View.text = StringDecoder.decode("", "")
        binding.cardBinding.cardLayout.scaleX = 1f
        binding.cardBinding.cardLayout.scaleY = 1f
        binding.cardBinding.content2View.text = StringDecoder.decode("", "")
        binding.cardBinding2.cardLayout.scaleX = 1.0f
        binding.cardBinding2.cardLayout.scaleY = 1.0f

        // Each card floats on a decoded property between two dimension values, reversing forever;
        // the different durations (3200, 3400 and 3100 ms) and the 100 ms start delay keep the
        // cards out of step.
        val animator = ObjectAnimator.ofFloat(
            binding.bannerCardView.cardLayout, StringDecoder.decode("", ""),
            -resources.getDimension(BaseR.dimen.banner_float_start),
            resources.getDimension(BaseR.dimen.item_spacing)
        ).apply {
            duration = 3200
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        animator.start()
        val animator2 = ObjectAnimator.ofFloat(
            binding.cardBinding.cardLayout, StringDecoder.decode("", ""),
            resources.getDimension(BaseR.dimen.card_float_start),
            -resources.getDimension(BaseR.dimen.card_float_end)
        ).apply {
            duration = 3400
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        animator2.start()
        // This card starts from 0 and waits 100 ms before moving.
        val animator4 = ObjectAnimator.ofFloat(
            binding.cardBinding2.cardLayout, StringDecoder.decode("", ""),
            0f, resources.getDimension(BaseR.dimen.card2_float_end)
        ).apply {
            duration = 3100
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            startDelay = 100
        }
        animator4.start()

        // Pulse loop: scale up, then bounce back, then start over, while the view lasts
        val viewScope by lazy { viewLifecycleOwner.lifecycleScope }
        // First half of the pulse: 1.0 to 1.1 in 300 ms, so one full cycle with the bounce takes
        // 800 ms.
        val scaleUpAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val scaleValue = animator.animatedValue as Float
                binding.pulseButton.scaleX = scaleValue
                binding.pulseButton.scaleY = scaleValue
            }
        }
        // Second half: 1.1 back to 1.0 over 500 ms with a bounce curve.
        val bounceAnimator = ValueAnimator.ofFloat(1.1f, 1.0f).apply {
            duration = 500
            interpolator = BounceInterpolator()
            addUpdateListener { animator ->
                val scaleValue = animator.animatedValue as Float
                binding.pulseButton.scaleX = scaleValue
                binding.pulseButton.scaleY = scaleValue
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                // The restart goes through viewScope, so once the view's scope is cancelled the
                // launched block never runs and the loop stops.
                override fun onAnimationEnd(p0: Animator) {
                    viewScope.launch {
                        scaleUpAnimator.start()
                    }
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
        }
        // Scale-up chains straight into the bounce with no scope check; the loop relies on the
        // bounce's end handler to break it.
        scaleUpAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                bounceAnimator.start()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        // registered before the view's scope: observers hear the view's end newest first, so the scope stops before the loop is cancelled
        viewLifecycleOwner.cancelOnDestroy(animator, animator2, animator4, scaleUpAnimator, bounceAnimator)
        // The first pulse is launched in viewScope too, so it does not start if the view's scope
        // is already cancelled.
        viewScope.launch() {
            scaleUpAnimator.start()
        }

        // Starts the step counter service from an IO coroutine on the fragment's scope;
        // requireContext() throws if the fragment is detached by then.
        lifecycleScope.launch(Dispatchers.IO) {
            requireContext().startService(
                Intent(
                    requireContext(),
                    StepCounterService::class.java
                )
            )
        }
        binding.pulseButton.setOnClickListener {
            EventTracker.instance.trackStart(StringDecoder.decode("", ""))
            InfoDialog.newInstance(StringDecoder.decode("", ""))
                .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        }

        // Gold values are collected only while resumed and ignored.
        lifecycleScope.launchWhenResumed {
            viewModel.gold.collect { }
        }
        // First draw of the check-in progress; the CheckInEvent and TaskUpdateEvent handlers
        // repeat the same span code, so all three copies must change together.
        val checkInCount = WalletController.trimCount()
        binding.gBar.progress = checkInCount * 100 / 5
        var span = SpannableString(
            getString(R.string.checkin_days_title, 5)
        )
        span.setSpan(
            ProportionalColorSpan(1.3f, Color.parseColor(StringDecoder.decode("", ""))),
            1, span.indexOf(StringDecoder.decode("", "")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            span.indexOf(StringDecoder.decode("", "")),
            span.indexOf(StringDecoder.decode("", "")) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.gText.text = span
        span = SpannableString(
            getString(R.string.checkin_button_text)
        )
        // The last two characters of the button text are enlarged and coloured; text shorter than
        // two characters gives a negative start and setSpan throws.
        span.setSpan(
            ProportionalColorSpan(1.3f, Color.parseColor(StringDecoder.decode("", ""))),
            span.length - 2, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))), span.length - 2,
            span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.fBtn.text = span
        span = SpannableString(
            getString(BaseR.string.checkin_progress, checkInCount, 5)
        )
        span.setSpan(
            ProportionalColorSpan(1.33f, Color.parseColor(StringDecoder.decode("", ""))),
            0, span.indexOf(StringDecoder.decode("", "")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.fText.text = span
        if (checkInCount >= 5) {
            binding.eText.text = StringDecoder.decode("", "")
        } else {
            binding.eText.text = StringDecoder.decode("", "")
        }

        // Same redraw as the CheckInEvent handler, but it leaves the claim, wait and done layouts
        // unchanged.
        EventBusHolder.getViewModel(EventBusCore::class.java).observeEvent(
            this,
            TaskUpdateEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: TaskUpdateEvent ->
            refreshUserInfo()
            val count = WalletController.trimCount()
            binding.gBar.progress = count * 100 / 5
            var taskSpan = SpannableString(
                getString(R.string.checkin_days_title, 5)
            )
            taskSpan.setSpan(
                ProportionalColorSpan(1.3f, Color.parseColor(StringDecoder.decode("", ""))),
                1, taskSpan.indexOf(StringDecoder.decode("", "")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            taskSpan.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                taskSpan.indexOf(StringDecoder.decode("", "")),
                taskSpan.indexOf(StringDecoder.decode("", "")) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.gText.text = taskSpan
            taskSpan = SpannableString(
                getString(BaseR.string.checkin_progress, count, 5)
            )
            taskSpan.setSpan(
                ProportionalColorSpan(1.33f, Color.parseColor(StringDecoder.decode("", ""))),
                0, taskSpan.indexOf(StringDecoder.decode("", "")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.fText.text = taskSpan
            if (count >= 5) {
                binding.eText.text = StringDecoder.decode("", "")
            } else {
                binding.eText.text = StringDecoder.decode("", "")
            }
        }
        // At 5 or more check-ins, showGuide is called from GlobalScope; showGuide itself waits in
        // lifecycleScope until the fragment is resumed. Below 5, a reward ad dialog opens on the
        // activity's manager.
        binding.eText.setOnClickListener {
            val count = WalletController.trimCount()
            if (count >= 5) {
                GlobalScope.launch {
                    showGuide()
                }
            } else {
                val dialog = createRewardAd(StringDecoder.decode("", ""))
                dialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }
        }
        binding.bounceButton2.setOnClickListener {
            createDefaultAd()
                .show(childFragmentManager, StringDecoder.decode("", ""))
        }
        binding.closeView.setOnClickListener {
            EventTracker.instance.trackStart(StringDecoder.decode("", ""))
            showMenu()
        }
        // The host dialog is shown before requesting slot 2000, and both callbacks dismiss it; a
        // loaded ad is shown in rewardAdContainer, and closing it refreshes user info.
        binding.rewardButton.setOnClickListener {
            notifyHostDialog()
            AdSlotLoader.instance.requestAd(
                2000,
                callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        dismissHostDialog()
                        adFlyweight.show(requireActivity(), binding.rewardAdContainer, object : AdCallbacks {
                            override fun onAdClosed() = refreshUserInfo()
                        })
                    }

                    override fun onAdFailed() {
                        dismissHostDialog()
                    }
                },
                scope = lifecycleScope
            )
        }

        // Colours from two characters past the marker to the end; a missing marker gives -1 + 2,
        // so colouring starts at index 1.
        var span2 = SpannableString(getString(R.string.home_tip_text))
        span2.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            span2.indexOf(StringDecoder.decode("", "")) + 2,
            span2.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tipText.text = span2
        span2 = SpannableString(getString(R.string.home_hint_text))
        // Colours four characters starting at the marker; this throws if the marker is missing or
        // fewer than four characters remain.
        span2.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            span2.indexOf(StringDecoder.decode("", "")),
            span2.indexOf(StringDecoder.decode("", "")) + 4,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.hintText.text = span2
    }

    /**
     * Handles two decoded action keys; any other pending action does nothing.
     */
    override fun onPendingAction() {
        when (getPendingAction()) {
            StringDecoder.decode("", "") -> {
                ExchangeDialog()
                    .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }

            // Same flow as the reward button but with slot 2001, and a failed load also shows a
            // toast.
            StringDecoder.decode("", "") -> {
                notifyHostDialog()
                AdSlotLoader.instance.requestAd(
                    2001,
                    callback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            dismissHostDialog()
                            val activity = requireActivity()
                            val container = binding.rewardAdContainer
                            adFlyweight.show(activity, container, object : AdCallbacks {
                                override fun onAdClosed() = refreshUserInfo()
                            })
                        }

                        override fun onAdFailed() {
                            dismissHostDialog()
                            TipsHelper.show("", "", ToastStyle.DEFAULT)
                        }
                    },
                    scope = lifecycleScope
                )
            }
        }
    }

    override fun getAdContainer(): AdContainerView? = binding.adContainer

    /** Shows the home guide (ShowDialogLambda calls it on a first start). */
    fun onGuideClickStatic() = showGuide()

    /**
     * Highlights bounceButton with a dim overlay (alpha 150, corner 20, padding 10); it is built
     * only once the fragment is resumed, because requireActivity() and the binding are used
     * inside.
     */
    private fun showGuide() {
        lifecycleScope.launchWhenResumed {
            GuideBuilder()
                .setTargetView(binding.bounceButton).setAlpha(150)
                .setHighTargetCorner(20).setHighTargetPadding(10)
                .setOnVisibilityChangedListener(HomeGuideListener(this@HomeFragment))
                .addComponent(HomeGuideComponent()).createGuide()
                .show(requireActivity())
        }
    }

    /**
     * attachToRoot is false, so inflate only builds the view and does not add it to the container.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding =
        FragmentHomeBinding.inflate(inflater, container, false)

    /**
     * TaskStore is refreshed first, so isCompleted and lastRefreshTime are read after the refresh;
     * completed shows the done layout, otherwise the same time comparison as the CheckInEvent
     * handler picks claim or wait.
     */
    override fun onResume() {
        super.onResume()
        StatusBarHelper.setStatusBarTextDarkMode(requireActivity(), true)
        TaskStore.refresh(this)
        if (TaskStore.isCompleted()) {
            binding.doneLayout.showView()
            binding.waitLayout.hideGone()
            binding.claimLayout.hideGone()
        } else if (TaskStore.lastRefreshTime() != truncateToHour(
                ServerTimeSync.getTimeSinceRefresh()
            ) + 86400000
        ) {
            binding.doneLayout.hideGone()
            binding.waitLayout.hideGone()
            binding.claimLayout.showView()
        } else {
            binding.doneLayout.hideGone()
            binding.waitLayout.showView()
            binding.claimLayout.hideGone()
        }
        // Slot 1020 is preloaded on every resume; the delayed request in AdCallbacksListener also
        // uses slot 1020.
        AdSlotLoader.instance.preloadAd(1020)
    }

    /**
     * Waits one second in the caller's coroutine, then starts the animator; cancelling the
     * coroutine during the delay skips the start.
     */
    private suspend fun delayedAnimatorStart(animator: ValueAnimator) {
        delay(1000)
        animator.start()
    }

    /**
     * Inner class because it uses the fragment's lifecycleScope and binding directly.
     */
    inner class AdCallbacksListener : AdCallbacks {
        override fun onAdClicked() {
            Analytics.EventTracker.getInstance().trackClickEvent(
                Strings.StringDecoder.decode("", "")
            )
        }
        /**
         * Ten seconds after an ad shows, asks whether slot 1020 may be requested and, if so, shows
         * the result in adContainer on the current activity; with no current activity the ad is
         * dropped. Cancelling lifecycleScope during the delay skips all of this.
         */
        override fun onAdShown() {
            Analytics.EventTracker.getInstance().trackShowEvent(
                Strings.StringDecoder.decode("", "")
            )
            showHostProgress()
            lifecycleScope.launch {
                delay(10000)
                if (AdManager2.AdSlotLoader.getInstance().canRequest(1020, 0, 0)) {
                    AdManager2.AdSlotLoader.getInstance().requestAd(1020, listener = object : AdManager2.AdListener {
                        override fun onAdReady(item: AdFlyweight) {
                            AppLifecycleTracker.getInstance().currentActivity?.let { activity ->
                                item.show(activity, binding.adContainer, null)
                            }
                        }

                        override fun onAdFailed() {
                        }
                    }, scope = lifecycleScope)
                }
            }
        }

        /**
         * Checks the ids, bumps the weekly count, then, once resumed, picks a task name by price:
         * price plus the stored report price above 3,000,000 picks the first name, e.g. 2,500,000
         * + 600,000 = 3,100,000. A missing report counts as 0.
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
            TaskStore.getInstance().incrementWeeklyCount()
            lifecycleScope.launchWhenResumed {
                val taskEquilibrium =
                    NoviceTaskManager.instance.loadReport()?.price?.toLong() ?: 0L
                val taskName =
                    if (price + taskEquilibrium > 3000000L)
                        Strings.StringDecoder.decode("", "")
                    else
                        Strings.StringDecoder.decode("", "")
                val taskStore =  TaskStore.getInstance()

                // The ad's fields go into an AdRecord under the chosen task name, and the local
                // task is then finished with false and null.
                taskStore.coinBalance.startTask(
                    taskName, AdRecord(
                        uuid, slotId, platformId, adId, price, adActivityTime
                    )
                )
                taskStore.localTaskManager.finishTask(false, null)
            }
        }

        /**
         * Ad errors are ignored here.
         */
        override fun onAdError(adError: ApiError) {
        }
    }

    /**
     * Acts only when the stored channel equals a decoded value; it shows the dialog through the
     * host dialog's activity, not the activity passed in.
     */
    class ActivityReadyListener(private val host: BaseBindingDialogFragment<*>) : app.res.ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            if (AdManager.getStoredChannel() == Strings.StringDecoder.decode("", "")) {
                val dialogFragment =
                    AdManager.createDialog(Strings.StringDecoder.decode("", ""))
                dialogFragment.show(
                    host.requireActivity().supportFragmentManager,
                    Strings.StringDecoder.decode("", "")
                )
            }
        }
    }

    /**
     * Chains animations: when the listened animator ends, the target starts. Android calls
     * onAnimationEnd after onAnimationCancel too, so cancelling the first one also starts the
     * target.
     */
    class AnimatorEndStarter(private val animator: ValueAnimator) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            animator.start()
        }
        override fun onAnimationCancel(animation: Animator) {}
    }

    /**
     * Each value is cast to Number and truncated with toInt, e.g. 3.9 shows as 3; a non-numeric
     * value throws ClassCastException.
     */
    class CounterFlowCollector<T>(
        private val homeFragment: HomeFragment
    ) : FlowCollector<T> {
        suspend fun updateCounter(i: Int) {
            homeFragment.binding.tvCounter.text = i.toString()
        }
        override suspend fun emit(value: T) {
            updateCounter((value as Number).toInt())
        }
    }

    /**
     * On both success and failure it calls showHostProgress; a ready ad is shown in adView with
     * AdEventListener handling its events.
     */
    class AdReadyListener(private val homeFragment: HomeFragment) : AdListener {
        override fun onAdReady(adFlyweight: AdFlyweight) {
            homeFragment.showHostProgress()
            adFlyweight.show(
                homeFragment.requireActivity(),
                homeFragment.binding.adView,
                AdEventListener(homeFragment)
            )
        }

        override fun onAdFailed() {
            ErrorReporter.report("", "", ToastUtils.instance)
            homeFragment.showHostProgress()
        }

        class AdEventListener(private val homeFragment: HomeFragment) : AdCallbacks {
            override fun onAdStarted() {
                // No action needed when ad shows
            }

            override fun onAdError(adError: ApiError) {
                ErrorReporter.report("", "", ToastUtils.instance)
            }

            override fun onAdClosed() {
                // No action needed when ad closes
            }

            /**
             * After the checks, stores the current hour plus one day as the zero time, which is
             * the value DailyResetCollector compares against. It then shows adContainer, hides the
             * loading and empty views, and opens a RewardDialog whose dismissal triggers
             * ActivityAdCallback.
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
                ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                homeFragment.showHostProgress()
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, the same one-day offset used in onResume
                // and the CheckInEvent handler.
                TaskStore.instance.setZeroTime(truncateToHour(ServerTimeSync.getTimeSinceRefresh()) + 24*60*60*1000)
                hideGone(homeFragment.binding.loadingView)
                showView(homeFragment.binding.adContainer)
                hideGone(homeFragment.binding.emptyView)

                val dialog = RewardDialog()
                dialog.dismissListener = ActivityAdCallback(dialog, homeFragment)
                dialog.show(homeFragment.requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }

            /**
             * When the reward dialog is dismissed, requests slot 1020 in the dialog's
             * lifecycleScope; on ready it refreshes that slot, then shows the ad in the fragment's
             * adView.
             */
            class ActivityAdCallback(
                private val dialog: RewardDialog,
                private val homeFragment: HomeFragment
            ) : app.res.ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    val slotLoader = AdSlotLoader.getInstanceLazy()
                    val adServerSlotId = 1020 // Ad server slot ID
                    
                    slotLoader.requestAd(adServerSlotId, listener = object : AdListener {
                            override fun onAdReady(adFlyweight: AdFlyweight) {
                                AdSlotLoader.getInstanceLazy().refreshAd(adServerSlotId)
                                adFlyweight.show(dialog.requireActivity(), homeFragment.binding.adView, null)
                            }
                            
                            override fun onAdFailed() {
                            }
                        }, scope = dialog.lifecycleScope)
                }
            }
        }
    }

    /**
     * The format needs one specifier that accepts the animated value, e.g. "%.2f" turns 1.5f into
     * "1.50"; an incompatible specifier throws IllegalFormatException.
     */
    class FormatTextUpdateListener(
        private val view: TextView,
        private val format: String
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            view.text = String.format(format, animation.animatedValue)
        }
    }

    /**
     * Ignores the emitted value and shows content only when the stored zero time equals the
     * current hour plus one day. Both sides add the same offset, so they match only while the
     * truncated hour equals the one stored in reportAdEvent; once that hour passes, the empty view
     * shows.
     */
    class DailyResetCollector(private val homeFragment: HomeFragment) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            if (TaskStore.instance.getZeroTime() != truncateToHour(ServerTimeSync.getTimeSinceRefresh()) + 24*60*60*1000) {
                hideGone(homeFragment.binding.loadingView)
                hideGone(homeFragment.binding.adContainer)
                showView(homeFragment.binding.emptyView)
            } else {
                hideGone(homeFragment.binding.loadingView)
                showView(homeFragment.binding.adContainer)
                hideGone(homeFragment.binding.emptyView)
            }
        }
    }

    /**
     * Waits 300 ms, then shows the wallet dialog on the activity's fragment manager;
     * requireActivity() throws if the fragment was detached during the wait.
     */
    private suspend fun delayedAdShow() {
        // Delay for 300 ms
        kotlinx.coroutines.delay(300)

        // Show the dialog after delay
        NoviceWalletDialogFragment.show(
            requireActivity().supportFragmentManager
        )
    }
    /**
     * Collector that discards every value, for flows that must be collected without using their
     * output.
     */
    object NoOpIntCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
        }
    }
}
