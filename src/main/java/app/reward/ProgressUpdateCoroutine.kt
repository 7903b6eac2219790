/*
 * Refreshes the dialog's progress bar, count text and hint from the wallet's collected count. At
 * the target the hint is plain text, otherwise a string with two colored click spans.
 */
package app.reward

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import app.res.ResourceIds
import app.util.StringDecoder
import app.reward2.WalletController
import kotlinx.coroutines.delay

// Shows progress toward a target count of 5.
suspend fun RewardDialogFragment.progressUpdate() {
    delay(100)
    val currentCount = WalletController.instance.collectedCount
    // Integer percentage: 3 collected gives 300 / 5 = 60; counts above 5 exceed 100.
    binding.progressBar.progress = currentCount * 100 / 5
    binding.progressText.text = getString(
        ResourceIds.StringIds.progressFormat,
        currentCount, 5
    )
    if (currentCount >= 5) {
        binding.hintText.text = StringDecoder.decode("", "")
    } else {
        // With 3 collected, 2 are left; the floor of zero is a guard.
        val left = (5 - currentCount).coerceAtLeast(0)
        val text = SpannableString(getString(ResourceIds.StringIds.hintFormat, left))
        val hintColor = Color.parseColor(StringDecoder.decode("", ""))
        val clickSpan = AccentClickSpan(hintColor)
        text.setSpan(
            clickSpan, 2,
            text.indexOf(StringDecoder.decode("", "")),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val hintColor2 = Color.parseColor(StringDecoder.decode("", ""))
        val clickSpan2 = WarningClickSpan(hintColor2)
        // This span begins three characters past the found marker and runs to the text's end.
        text.setSpan(
            clickSpan2, text.indexOf(StringDecoder.decode("", "")) + 3,
            text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.hintText.text = text
    }
}
