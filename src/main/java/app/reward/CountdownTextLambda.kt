/*
 * Per-tick callback that shows the remaining ticks as end minus count; for example, end 5 and
 * count 2 shows 3.
 */
package app.reward

import androidx.core.timer.Interval
import app.res.ResourceIds

fun RewardDialogFragment.CountdownTextLambda(): (interval: Interval, total: Long) -> Unit =
    { interval, _ ->
        binding.countdownText.text = getString(ResourceIds.string.countdownFormat, interval.end - interval.count)
    }
