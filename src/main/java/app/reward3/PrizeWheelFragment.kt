/*
 * Shows a four-column grid of prizes with a pulsing spin button, and turns each spin into a
 * reward-ad offer. setupViews wires everything in order: it sets the header margins and the grid,
 * starts the lifecycle collectors, starts the pulse and loads data. A tap on the spin button
 * cancels the pulse and plays a short scale animation that hands off to RotationAnimationListener.
 * When animationView finishes, one spin is used up and a reward dialog opens. The fragment also
 * gives helper classes indicator resources through valueAt, and lets them buy spins through
 * spendTimes.
 */
package app.reward3

import ads.slot2.AdSlotLoader
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentRewardBinding
import app.events.EventTracker
import game.PlayerController
import game.QuizStats
import app.res.AdManager
import app.res.BaseBindingFragment
import res.R
import app.reward.OnRewardListener
import app.util.StringDecoder
import app.utils.ToastUtils
import app.statusbar.StatusBarHelper
import app.utils.ToastType as ToastStyle
import app.utils.hideGone
import app.reward3.AdLoadedHandler.AdActivityReadyListener
import app.reward3.AdLoadedHandler.AnimationEndListener
import kotlin.jvm.internal.Ref

class PrizeWheelFragment : BaseBindingFragment<FragmentRewardBinding>(), IndexedValues, TimesSpender {

    val viewModel: RewardViewModel by viewModels()
    var startAngle: Float = -45f
    /**
     * Lazy because requireContext needs an attached fragment; the first access is in setupViews.
     */
    val adapter by lazy { PrizeWheelTreasureBoxAdapter(requireContext(), this) }
    val playerController by lazy {
        PlayerController()
    }
    /**
     * Starts true and is set false when a spin begins.
     */
    var isNotClickable: Boolean = true
    /**
     * Scales the button 1 to 1.2 to 1 over 1300 ms. It is lazy so the binding is read only once
     * setupViews starts it, and AnimationEndListener receives both this fragment and the animator.
     */
    val bounceAnimator by lazy {
        ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            duration = 1300L
            interpolator = BounceInterpolator()
            addUpdateListener {
                binding.spinButton.scaleX = animatedValue as Float
                binding.spinButton.scaleY = animatedValue as Float
            }
            addListener(AnimationEndListener(this@PrizeWheelFragment, this))
        }
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentRewardBinding {
        return FragmentRewardBinding.inflate(inflater, parent, false)
    }

    override fun setupViews() {
        (binding.headerLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The top margin adds the status bar height, so the header sits below the status bar;
            // left and right both use the horizontal margin.
            val padding = resources.getDimension(R.dimen.page_horizontal_margin).toInt()
            val statusBarHeight = StatusBarHelper.getStatusBarHeight(requireContext())
            setMargins(
                padding, // left
                (resources.getDimension(R.dimen.page_top_margin) + statusBarHeight).toInt(), // top
                resources.getDimension(R.dimen.page_horizontal_margin).toInt(), // right
                0 // bottom
            )
        }

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // The decoration gets the same span count of 4 as the grid, so its spacing matches the
        // columns.
        binding.recyclerView.addItemDecoration(PrizeWheelSpacingDecoration(requireContext(), 4, this))
        lifecycleScope.launchWhenCreated {
            // PageLoadJob and ItemListJob each restart whenever the view reaches STARTED and are
            // cancelled when it drops below.
            repeatOnLifecycle(Lifecycle.State.STARTED, PageLoadJob(this@PrizeWheelFragment))
        }

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED, ItemListJob(this@PrizeWheelFragment))
        }

        lifecycleScope.launchWhenResumed {
            // Checked events are collected only once the fragment is resumed.
            viewModel.checkedEvents.collect(CheckedCollector(this@PrizeWheelFragment))
        }

        bounceAnimator.start()
        viewModel.loadData()

        binding.spinButton.setOnClickListener {
            EventTracker.logEvent(StringDecoder.decode("", ""))
            // With zero spins left, the tap only shows a toast and nothing is animated.
            if (viewModel.remainingTimes.value == 0) {
                // Show a toast
                ToastUtils.show("", "", ToastStyle.DEFAULT)
                return@setOnClickListener
            }
            // The pulse is cancelled first so its updates do not fight the click animation over
            // the same scale values.
            bounceAnimator.cancel()
            isNotClickable = false
            val clickAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                duration = 400L
                interpolator = LinearInterpolator()
                // Clicks are disabled while the animator is built, so repeated taps cannot start a
                // second spin.
                binding.spinButton.isClickable = false
                addUpdateListener {
                    binding.spinButton.scaleX = animatedValue as Float
                    binding.spinButton.scaleY = animatedValue as Float
                }
                addListener(RotationAnimationListener(this@PrizeWheelFragment))
            }
            clickAnimator.start()
        }

        binding.animationView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    binding.animationView.hideGone()

                    // A spin is consumed only when the wheel animation ends, not at the tap.
                    viewModel.consumeTime()

                    QuizStats.record(R.string.wheel_spin_end)

                    val dialog = AdManager.createRewardDialog(StringDecoder.decode("", ""))
                    // One mutable flag is shared by the reward callback and the dismiss callback
                    // of this dialog, so both see the same state.
                    val isReward = Ref.BooleanRef()
                    dialog.setOnRewardListener(RewardCallback(this@PrizeWheelFragment, isReward))
                    dialog.setDismissCallback(AdActivityReadyListener(this@PrizeWheelFragment, isReward))
                    dialog.show(childFragmentManager, StringDecoder.decode("", ""))
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            }
        )

        // Forwards each toggle change to the view model, which emits on checkedEvents.
        binding.optionToggle.setOnCheckedChangeListener { _, checked ->
            viewModel.setChecked(checked)
        }

        // Load Ad
        lifecycleScope.launchWhenResumed {
            // The minimum height comes from resources and is passed with the request.
            val minHeight = resources.getDimension(R.dimen.ad_min_height).toInt()
            AdSlotLoader.getInstanceLazy().requestAd(
                1040,
                minHeight,
                0,
                AdLoadedHandler(this@PrizeWheelFragment),
                lifecycleScope,
            )
        }
    }

    /**
     * Looks up the item's status and maps it to its indicator resource; an index outside items
     * throws.
     */
    override fun valueAt(index: Int): Int {
        return adapter.getIndicatorRes(adapter.items[index].status)
    }

    /**
     * Spins are added only if the dialog reports a reward; dismissing it without one leaves the
     * count unchanged.
     */
    override fun spendTimes(times: Int) {
        EventTracker.logEvent(StringDecoder.decode("", ""))
        val dialog = AdManager.createRewardDialog(StringDecoder.decode("", ""))
        dialog.setOnRewardListener(
            object : OnRewardListener {
                override fun onReward() {
                    viewModel.addTimes(times)
                }
            }
        )
        dialog.show(childFragmentManager, StringDecoder.decode("", ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because playerController is lazy, this creates the controller if nothing used it
        // earlier.
        playerController.release()
    }

    override fun onPause() {
        super.onPause()
        playerController.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar style is set again each time the fragment
        // returns to the foreground.
        StatusBarHelper.setLightStatusBar(requireActivity(), false)
    }
}
