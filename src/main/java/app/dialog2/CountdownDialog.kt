/*
 * Shows a dialog that, on each view setup, charges the next level's cost from CountdownHelper,
 * adds it to a running total saved in preferences, and shows that total and what remains of 10000
 * cents. Because setupViews stores level + 1 every time, each setup moves to the next level and
 * grows the saved total.
 */
package app.dialog2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.events.Analytics.EventTracker
import app.preferences.AppPreferences.PreferencesProvider
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.ui.binding.CountdownDialogBinding
import app.util.Strings.StringDecoder

class CountdownDialog : BaseBindingDialogFragment<CountdownDialogBinding>() {

    override fun getTrackingName(): String = StringDecoder.decode("", "")

    companion object {
        @JvmStatic
        fun newInstance(): CountdownDialog {
            return CountdownDialog()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CountdownDialogBinding {
        return CountdownDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        val prefs = PreferencesProvider.get()
        // With no stored level the default is 1, so the first showing charges the level-1 cost of
        // 382 cents, not level 0's 7990.
        val levelInt = prefs.getInt(StringDecoder.decode("", ""), 1)
        val cost = CountdownHelper.costForLevel(levelInt).toLong()
        prefs.putInt(StringDecoder.decode("", ""), levelInt + 1)
        val highlightText = CountdownHelper.formatMoney(cost)

        val costTemplate = StringDecoder.decode("", "")
        val msg1 = String.format(costTemplate, highlightText)
        binding.costText.text =
            CountdownHelper.highlightText(requireContext(), ResourceIds.color.cost_highlight, msg1, highlightText)

        // Returns the new saved total, e.g. 0 + 382 = 382, leaving 10000 - 382 = 9618 for the
        // remaining text.
        val elapsed = CountdownHelper.addElapsed(cost)
        binding.elapsedText.text = CountdownHelper.formatMoney(elapsed)

        // The remaining amount is counted against a total of 10000 cents
        val progressText = CountdownHelper.formatMoney(10_000L - elapsed)
        val remainingTemplate = StringDecoder.decode("", "")
        val msg2 = String.format(remainingTemplate, progressText)
        binding.remainingText.text =
            CountdownHelper.highlightText(requireContext(), ResourceIds.color.remaining_highlight, msg2, progressText)

        binding.progress.setAnimation(StringDecoder.decode("", ""))
        binding.progress.setImageAssetsFolder(StringDecoder.decode("", ""))
        binding.closeButton.setOnClickListener {
            EventTracker.instance.logEvent(StringDecoder.decode("", ""))
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the progress animation while the dialog is not in the foreground.
        binding.progress.pauseAnimation()
    }
}
