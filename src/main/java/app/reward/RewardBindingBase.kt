package app.reward

import androidx.viewbinding.ViewBinding
import app.res.BaseBindingDialogFragment as BindingBase

abstract class RewardBindingBase<VB : ViewBinding> : BindingBase<VB>() {
    var rewardListener: OnRewardListener? = null

    fun setOnRewardListener(onRewardListener: OnRewardListener?) {
        rewardListener = onRewardListener
    }

    /** The host's loading dialog, closed again by [invokeHostPrimary] when the ad is ready. */
    fun showLoading() = invokeHostTertiary()

    fun hideHint() = invokeHostSecondary()
}
