/*
 * Runs the 7-day check-in screen. The adapter shows the view model's day states, and a day in
 * state 1 leads through a video prompt to a rewarded ad. After the reward, watchVideo updates
 * CountdownHelper's stored counts and records today's day of the cycle, then shows the result
 * dialog. initViews starts a new cycle on the first visit or once the old one has expired, and
 * shows the opening dialogs only on the first visit.
 */
package app.dialog2

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.prefs.PreferencesProvider
import app.res.AdManager
import app.res.BaseActivity
import app.res.StringResViewModel
import app.ui.binding.ActivityCheckInBinding
import app.util.StringDecoder
import kotlinx.coroutines.launch

/** The 7-day cash countdown: one day a cycle is claimed by watching a video (9 chances a day). */
class CheckInActivity : BaseActivity() {

    private val viewModel: PageViewModel by viewModels()
    private val binding by lazy { ActivityCheckInBinding.inflate(layoutInflater) }
    private val adapter by lazy { DayAdapter(this) }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun getViewModel(): StringResViewModel = viewModel

    override fun getViewBinding(): ViewBinding = binding

    override fun initViews() {
        binding.closeButton.setOnClickListener { finish() }
        adapter.onItemClick = ::onDayClick
        binding.recyclerView.adapter = adapter
        lifecycleScope.launch {
            viewModel.pagesState.collect { adapter.updateItems(it, true) }
        }

        // A start date equal to the default 0L means none is stored, which marks the first visit.
        val firstVisit = PreferencesProvider.get().getLong(CountdownHelper.KEY_START_DATE, 0L) == 0L
        if (firstVisit || CountdownHelper.isExpired()) {
            CountdownHelper.startNewCycle()
        }
        if (firstVisit) {
            // The opening packet, then what is left to reach the total
            CountdownDialogFragment2.newInstance().apply { onConfirm = ::promptVideo }
                .show(supportFragmentManager, StringDecoder.decode("", ""))
            FadeOutDialogFragment.newInstance().show(supportFragmentManager, StringDecoder.decode("", ""))
        }
        viewModel.refreshStates()
    }

    private fun onDayClick(item: DayItem) {
        if (item.state == 1) promptVideo()
    }

    private fun promptVideo() {
        VideoPromptDialogFragment.newInstance().apply {
            // The ad is requested only while CountdownHelper still reports chances left.
            onConfirm = { if (CountdownHelper.hasRemaining()) watchVideo() }
        }.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    private fun watchVideo() {
        AdManager.prepareAd2(REWARD_SLOT) {
            val prefs = PreferencesProvider.get()
            // A new day: the stored count starts again from the full number
            if (CountdownHelper.getRemainingCount() != prefs.getInt(CountdownHelper.KEY_REMAINING, 9)) {
                CountdownHelper.resetRemaining()
            }
            CountdownHelper.decrementRemaining()
            prefs.putLong(CountdownHelper.KEY_LAST_RESET, System.currentTimeMillis())

            // daysSinceStart counts from zero, so the cycle's first day is day 1. A day outside
            // 1..7, or one already in getDigits, is not appended again.
            val today = CountdownHelper.daysSinceStart() + 1
            if (today in 1..7 && !CountdownHelper.getDigits().contains(today)) {
                CountdownHelper.appendDay(today)
                // The matching item is marked unavailable at once, so the list shows the claim
                // without waiting for a refresh.
                adapter.items.find { it.index == today }?.let { adapter.markUnavailable(it) }
            }
            CountdownDialog.newInstance().show(supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    companion object {
        private const val REWARD_SLOT = 2000

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CheckInActivity::class.java))
        }
    }
}
