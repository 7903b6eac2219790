/*
 * Runs a prize-wheel screen by mirroring the view model's page, item and checkbox flows into the
 * bound views and the adapter, and chaining animations on each spin click. A click blocks the
 * button, picks a random landing offset, stops the arrow bounce and rotates the arrow back to
 * zero. Only when that ends does the wheel turn three full circles plus the offset over 2500 ms,
 * with a sound and a brief zoom. When the turn ends, the offset resets, the button works again and
 * the reward view plays.
 */
package wheel

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import reward.RewardListener
import sound.Sounds
import app.util.StringDecoder
import views.showView
import app.reward3.ViewModelFactory
import kotlin.random.Random

/**
 * Fragment with the prize wheel. The wheel spins after a click on the spin button
 * and shows the reward view when it stops.
 */
class RewardFragment : Fragment(R.layout.prize_wheel_fragment) {

    /**
     * Assigned in onViewCreated; every view access, the lazy arrow animator included, needs that
     * call first.
     */
    private lateinit var binding: PrizeWheelFragmentBinding

    private val viewModel: PrizeWheelViewModel by viewModels {
        ViewModelFactory()
    }

    private val adapter = PrizeAdapter()

    /**
     * Built and started on first access and reads binding, so it must not be touched before
     * onViewCreated; reversed infinite repeats swing the arrow between 0 and 20.
     */
    private val arrowBounce by lazy {
        android.animation.ObjectAnimator.ofFloat(binding.arrowIndicator, StringDecoder.decode("", ""), 0f, 20f).apply {
            duration = 800
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    /**
     * Player controller to play audio
     */
    val playerController: PlayerController by inject()

    /**
     * Extra degrees added to the 1080-degree spin; set just before each spin and reset to 0 when
     * it ends.
     */
    private var startAngle = 0f // Start angle of the wheel

    /**
     * Set once a reward has been granted
     */
    var clickEnabled = false

    /**
     * Launch coroutines on view created
     */
    override fun onViewCreated(
        rootView: View,
        state: Bundle?,
    ) {
        super.onViewCreated(rootView, state)
        binding = PrizeWheelFragmentBinding.bind(rootView)

        pageLoadJob()
        itemListJob()
        // Keeps the checkbox in step with isChecked for as long as the view lives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isChecked.collect { binding.checkBox.isChecked = it }
        }

        binding.spinButton.setOnClickListener { _ ->
            binding.spinButton.isClickable = false
            // Must run before the wheel animator below is built, since that animator reads
            // startAngle.
            applyToStartAngle()
            arrowBounce.cancel()
            binding.arrowIndicator.animate()
                .rotation(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // Full turns plus the random start angle
                        ObjectAnimator.ofFloat(
                            binding.wheel,
                            StringDecoder.decode("", ""),
                            binding.wheel.rotation,
                            binding.wheel.rotation + 1080f + startAngle,
                        ).apply {
                            duration = 2500
                            interpolator = AccelerateDecelerateInterpolator()
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    startAngle = 0f
                                    // The button stays unclickable from the click until here, so a
                                    // second spin can't start mid-turn.
                                    binding.spinButton.isClickable = true
                                    showView(binding.rewardView)
                                    binding.rewardView.playAnimation()
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            start()
                        }
                        playerController.play(Sounds.Effect.SPIN, 0)
                        // Zooms in for 400 ms; after the 2100 ms delay, the 400 ms zoom-out ends
                        // near the 2500 ms mark when the wheel stops.
                        ViewCompat.animate(binding.wheelArea).scaleX(1.2f).scaleY(1.2f).setDuration(400).start()
                        lifecycleScope.launch {
                            delay(2100)
                            ViewCompat.animate(binding.wheelArea).scaleX(1f).scaleY(1f).setDuration(400).start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                .start()
        }
    }

    fun createRewardListener(): RewardListener {
        var rewarded = false
        return object : RewardListener {
            override fun onReward() {
                // start() replays the bounce from its first value after the spin click cancelled
                // it.
                arrowBounce.start()
                clickEnabled = true
                rewarded = true
            }
        }
    }

    private fun pageLoadJob() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pages.collect { page ->
                binding.countText.text = getString(R.string.count_format, 1)
                binding.pageText.text = getString(R.string.page_format, page)
            }
        }
    }

    private fun itemListJob() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.items.collect {
                adapter.submit(it, true)
            }
        }
    }

    /**
     * Picks an offset so the wheel ends at a uniform random angle mod 360. For example, rotation
     * 1500 gives 1500 % 360 = 60; a random 200 yields startAngle 140, and 1500 + 1080 + 140 =
     * 2720, which is 200 mod 360.
     */
    private fun applyToStartAngle() {
        val random = Random.nextFloat() * 360 // Random number between 0 and 360
        startAngle = random - binding.wheel.rotation % 360
    }

}
