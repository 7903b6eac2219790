/*
 * Opens a coin dialog for coinNum that inherits this dialog's listeners, runs the host hooks, and
 * closes this dialog unless it is in novice mode.
 */
package app.reward

import app.res.AdManager
import app.util.StringDecoder

fun RewardDialogFragment.showCoinDialog(coinNum: Int) {
    AdManager.createCoinTask(coinNum).apply {
        setOnRewardListener(this@showCoinDialog.rewardListener)
        setDismissCallback(this@showCoinDialog.dismissListener)
        // The dismiss listener is moved, not shared, so this dialog keeps none.
        this@showCoinDialog.dismissListener = null
        this@showCoinDialog.activity?.supportFragmentManager?.let {
            show(it, StringDecoder.decode("", ""))
        }
        this@showCoinDialog.invokeHostPrimary()
        this@showCoinDialog.invokeHostSecondary()
        if (!this@showCoinDialog.isNovice) { this@showCoinDialog.dismissAllowingStateLoss() }
    }
}
