/*
 * Shows a short reward message in a fixed-size dialog that closes by itself. newInstance stores
 * the remaining count and the reward in the arguments bundle. setupViews reads them back, picks
 * one of two format strings and starts a timed dismissal that runs once the fragment is resumed.
 */
package app.novice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.util.StringDecoder
import app.databinding.DialogRewardBinding
import kotlinx.coroutines.delay

class RewardDialogFragment : BaseBindingDialogFragment<DialogRewardBinding>() {

    companion object Factory {
        fun newInstance(remainingTimes: Int, reward: Int): RewardDialogFragment {
            val frag = RewardDialogFragment()
            val bundle = Bundle()
            // These keys must equal the ones setupViews reads, or getInt there falls back to 0 for
            // both values.
            bundle.putInt(StringDecoder.decode("", ""), remainingTimes)
            bundle.putInt(StringDecoder.decode("", ""), reward)
            frag.arguments = bundle
            return frag
        }
    }

    override fun getWindowWidth(): Int {
        return resources.getDimension(ResourceIds.DimenIds.dialogWidth).toInt()
    }

    override fun getWindowHeight(): Int {
        return resources.getDimension(ResourceIds.DimenIds.dialogHeight).toInt()
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun getTrackingName(): String {
        return StringDecoder.decode("", "")
    }

    override fun setupViews() {
        val remainTime = arguments?.getInt(StringDecoder.decode("", ""), 0)
        val reward = arguments?.getInt(StringDecoder.decode("", ""), 0)
        // A count of 0 (also what a missing key yields) shows only the reward: newInstance(0, 50)
        // formats rewardSingleFormat with 50, while newInstance(3, 50) formats rewardFormat with 3
        // and 50.
        if (remainTime == 0) {
            binding.rewardText.text = getString(AppResources.StringResources.rewardSingleFormat, reward)
        } else {
            binding.rewardText.text = getString(AppResources.StringResources.rewardFormat, remainTime, reward)
        }
        // The block starts only once the fragment is at least resumed, waits 2.5 s, then
        // dismisses; dismissAllowingStateLoss avoids the exception plain dismiss raises after
        // state is saved.
        lifecycleScope.launchWhenResumed {
            delay(2500)
            dismissAllowingStateLoss()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardBinding {
        val binding = DialogRewardBinding.inflate(inflater, container, false)
        return binding
    }
}
