/*
 * Publishes a running HH:MM:SS text measured from a given start time, updated on each
 * CountdownTimer tick in viewModelScope until stopTimer cancels the job.
 */
package app.location.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.res.AppHost.StringResViewModel
import app.util.Strings.StringDecoder
import app.utils.CountdownTimer
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class TimerViewModel(application: Application) : StringResViewModel(application) {

    val elapsedText = MutableStateFlow(StringDecoder.decode("", ""))
    private var timerJob: Job? = null

    fun startTimer(start : Long) {
        // A second start while running is ignored and keeps the first start time. stopTimer clears
        // the job so that a later start can launch again.
        if (timerJob == null) {
            timerJob = CountdownTimer.launchCountdown(-1, viewModelScope = viewModelScope, onEachTick = {
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - start
                elapsedText.value = TimeUtils.formatElapsedTime(diff)
            })
        }
    }

    fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
        elapsedText.value = StringDecoder.decode("", "")
    }
}
