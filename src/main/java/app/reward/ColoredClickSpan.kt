/*
 * Collects lists of withdraw items and refreshes the coin reward dialog's count, tip text and
 * progress bar from them. The target count comes from the cash of the first item flagged huge,
 * divided by the task manager's reward rate. The wallet balance, divided by the same rate, decides
 * whether the tip is fixed text or a colored span showing the remaining amount. The bar is reset
 * to zero with the target as its maximum.
 */
package app.reward

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import app.reward.task.TaskStore
import app.reward2.WalletController
import app.reward2.WithdrawItem
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.FlowCollector

class ColoredClickSpan(private val dialog: CoinRewardDialog) : FlowCollector<List<WithdrawItem>> {
    private suspend fun updateRewardUi(withdrawList: List<WithdrawItem>) {
        // first throws NoSuchElementException when no item is flagged huge, including on an empty
        // list.
        val huge = withdrawList.first { it.huge }.cash
        // integer division by the truncated rate
        val coinNum = huge / TaskStore.localTaskManager.rewardRate.toInt()
        dialog.binding.countText.text = coinNum.toString()
        // This uses the untruncated rate, so it can differ slightly from the scale of coinNum.
        val cur = WalletController.coinBalanceFlow.value / TaskStore.localTaskManager.rewardRate
        val nedCash = dialog.coinNum / TaskStore.localTaskManager.rewardRate
        if (cur >= coinNum) {
            dialog.binding.tipText.text = Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "")
        } else {
            // For example, coinNum 5 and cur 3.2 leave 1.8, shown as "1.80" after rounding half up
            // to two places.
            val remain = BigDecimal.valueOf(coinNum.toDouble() - cur)
            val startStr = Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "") + remain.setScale(2, RoundingMode.HALF_UP).toString() + Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "") + coinNum + ""
            val spannableString = SpannableString(startStr).apply {
                val clickSpan = RewardProgressCollector(Color.parseColor(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "")))
                setSpan(clickSpan, 2, indexOf(Mbb413bb3bM.AA5gggg40g_2.A148vvAvvv2("", "")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            dialog.binding.tipText.text = spannableString
        }
        dialog.binding.progressBar.progress = 0
        dialog.binding.progressBar.max = coinNum
    }

    override suspend fun emit(value: List<WithdrawItem>) {
        updateRewardUi(value)
    }
}
