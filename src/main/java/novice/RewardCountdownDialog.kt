/*
 * Shows a reward amount in a fixed-size, undimmed dialog that closes itself. newInstance stores
 * the amount in the fragment arguments under a key. setupViews reads it back under the same key
 * into the text view, then starts a lifecycle-bound coroutine that waits and dismisses the dialog.
 */
package novice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.res.BaseBindingDialogFragment
import base.R
import databinding.RewardCountdownBinding
import kotlinx.coroutines.delay
import util.Strings

class RewardCountdownDialog : BaseBindingDialogFragment<RewardCountdownBinding>() {

    override fun getTrackingName(): String =
        Strings.decode("", "")

    override fun getWindowWidth() = resources.getDimension(R.dimen.dialog_width).toInt()

    override fun getWindowHeight() = resources.getDimension(R.dimen.dialog_height).toInt()

    override fun getDimAmount() = 0f

    override fun setupViews() {
        // With no arguments, count is null and the text shows "null". With arguments but no key,
        // it shows 0.
        val count = arguments?.getInt(Strings.decode("", ""), 0)
        binding.rewardText.text = count.toString()
        // 显示 2.5 秒后自动关闭
        lifecycleScope.launchWhenResumed {
            // If the fragment leaves the resumed state, the dismiss step waits until it resumes
            // again.
            delay(2500)
            // The state-loss variant avoids an exception if the state was already saved.
            dismissAllowingStateLoss()
        }
    }

    companion object Factory {

        fun newInstance(reward: Int): RewardCountdownDialog {
            return RewardCountdownDialog().apply {
                arguments = Bundle().also {
                    it.putInt(Strings.decode("", ""), reward)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardCountdownBinding {
        return RewardCountdownBinding.inflate(inflater, container, false)
    }

}
