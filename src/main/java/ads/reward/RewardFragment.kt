/*
 * Shows a reward dialog that displays the reward as sized text, spins an icon, and after three
 * seconds dismisses itself and opens SignInDialog. onCreate reads the reward from the fragment
 * arguments, and setupViews then reads that field to build the text. setupViews also posts a zero
 * CoinAmount on the EventBus, keyed by the CoinAmount class name.
 */
package ads.reward

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.bus.EventBus
import app.bus.MessageBus
import app.reward2.CoinAmount
import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogRewardBinding
import app.util.Strings
import app.utils.formatPercentInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardFragment : BaseBindingDialogFragment<DialogRewardBinding>() {
    /**
     * Holds -1 until onCreate finds arguments to read.
     */
    var reward = -1

    override fun getTrackingName(): String = Strings.decode("", "")

    override fun setupViews() {
        val text = Strings.decode("", "")
        val rewardText = reward.formatPercentInt()
        val str1 = SignBuilderHelper.Builder.create(rewardText).append(text).toString()
        binding.text.text = buildSpannable(str1)

        startRotationAnimation()

        // Once the animation has run, close this dialog and open the next one
        lifecycleScope.launch {
            delay(3000)
            dismissAllowingStateLoss()
            SignInDialog().show(parentFragmentManager, Strings.decode("", ""))
        }
        // Posts an amount of 0, with 0L as the last argument, to the EventBus instance from
        // MessageBus.
        CoinAmount(0).also { MessageBus.getEventBus(EventBus::class.java).post(CoinAmount::class.java.name, it, 0L) }
    }

    fun startRotationAnimation() {
        // The value runs from 0 to 1080 degrees, three full turns, over 3000 ms; repeatCount 1
        // plays it once more from 0, so the spin lasts 6000 ms in all.
        val animator = ValueAnimator.ofFloat(0f, 360f * 3f)
        animator.apply {
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = 1
            addUpdateListener { updateRotation(this@RewardFragment, it) }
            start()
        }
    }

    private fun updateRotation(fragment: RewardFragment, animator: ValueAnimator) {
        fragment.binding.icon.rotation = animator.animatedValue as Float
    }

    fun buildSpannable(str: String): SpannableString {
        val result = SpannableString(str)
        // The true flag makes 28 density-independent; the span covers index 0 up to but not
        // including the last character, so for a 5-character string it covers indices 0 to 3.
        result.setSpan(
            AbsoluteSizeSpan(28, true), 0, str.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return result
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogRewardBinding =
        DialogRewardBinding.inflate(inflater, parent, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getInt returns 0 when the key is absent, so arguments without it give reward 0
            // rather than -1.
            reward = getInt(rewardKey)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.icon.animate().cancel()
    }

    companion object {
        @JvmField
        val rewardKey = Strings.decode("", "")
        @JvmStatic
        fun createInstance(): RewardFragment = RewardFragment()

        @JvmStatic
        fun createInstanceWithReward(reward: Int): RewardFragment = RewardFragment().apply {
            // Fragment arguments are kept when the fragment is recreated.
            arguments = Bundle().apply {
                putInt(Strings.decode("", ""), reward)
            }
        }
    }
}
