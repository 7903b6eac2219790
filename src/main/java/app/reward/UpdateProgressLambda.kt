/*
 * After a 100 ms pause, reads the collected count from the wallet, fills the bar and text against
 * a goal of 5, and shows either a fixed hint or a two-colored remaining-coins hint.
 */
package app.reward

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import app.res.ResourceIds
import app.reward2.WalletController
import app.util.StringDecoder
import kotlinx.coroutines.delay

suspend fun RewardDialogFragment.updateProgress() {
    delay(100L)
    val coinCount = WalletController.collectedCount
    // With a goal of 5, each coin adds 20 percent, so 3 coins gives 60.
    binding.progressBar.progress = coinCount * 100 / 5
    binding.progressText.text = getString(ResourceIds.string.progressFormat, coinCount, 5)

    // Five or more coins counts as complete, so the hint becomes fixed text with no spans.
    if (coinCount >= 5) binding.hintText.text = StringDecoder.decode("", "")
    else {
        val hintText = SpannableString(getString(ResourceIds.string.coinHintFormat, (5 - coinCount).coerceAtLeast(0)))
        val color1 = Color.parseColor(StringDecoder.decode("", ""))
        hintText.setSpan(ColorSpanStart(color1), 2, hintText.indexOf(StringDecoder.decode("", "")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color2 = Color.parseColor(StringDecoder.decode("", ""))
        hintText.setSpan(ColorSpanEnd(color2), hintText.indexOf(StringDecoder.decode("", "")) + 3, hintText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.hintText.text = hintText
    }
}
