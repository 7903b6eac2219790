/*
 * Shows coin amounts from a Flow of Int in the fragment's coinCountText, dividing each value by
 * the task manager's rewardRate. A value that arrives while the text is empty is set at once. Any
 * later value animates from the shown number to the new one.
 */
package app.reward2

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import app.reward.task.TaskStore
import app.util.StringDecoder
import app.widget.FormattedUpdateListener
import kotlinx.coroutines.flow.FlowCollector

class CoinTextCollector(val fragment: CoinRewardFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val container = fragment.binding.coinCountText
        if (container.text.isEmpty()) {
            // With no shown number to animate from, the value is written directly.
            container.text =
                (value / TaskStore.instance.localTaskManager.rewardRate).toString()
        } else {
            // Strip the formatting from the shown number before animating from it
            val currentNum =
                container.text.toString().let { oldText ->
                    if (oldText.contains(StringDecoder.decode("", ""))) {
                        oldText.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    } else {
                        oldText
                    }
                }
            // toFloat throws NumberFormatException if the stripped text still holds non-numeric
            // characters.
            ValueAnimator.ofFloat(
                currentNum.toFloat(),
                (value / TaskStore.instance.localTaskManager.rewardRate).toFloat()
            ).apply {
                // The count eases up to the new value over 400 ms with an accelerating curve.
                duration =
                    400.toLong()
                val textFormat =
                    StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
                val interpolator: Interpolator? = AccelerateInterpolator()
                this.interpolator = interpolator
                // The listener writes each animated frame into the text view using textFormat.
                val updateListener = FormattedUpdateListener(container, textFormat)
                addUpdateListener(updateListener)
                start()
            }
        }
    }
}
