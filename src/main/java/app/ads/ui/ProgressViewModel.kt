/*
 * Turns step events into state flows: each ProgressEvent from MessageBus updates the step count,
 * the steps remaining, the percent done within the current interval, and an exceeded flag, all
 * taken from StepSchedule.
 */
package app.ads.ui

import Deeeee3956D.StepSchedule
import eventbus.AppScopeProvider
import eventbus.MessageBus
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.dayStats.ProgressEvent
import app.res.StringResViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProgressViewModel(application: Application) : StringResViewModel(application) {

    /**
     * Created lazily on first use, which is when the first event arrives.
     */
    val settings by lazy { StepSchedule() }

    val countFlow: MutableStateFlow<Int> = MutableStateFlow(value = 0)
    val offsetFlow: MutableStateFlow<Int> = MutableStateFlow(value = 0)
    val percentFlow: MutableStateFlow<Int> = MutableStateFlow(value = 0)
    val exceededFlow: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    init {
        // Percent is the share of the interval already covered, e.g. current 1000, previous 500
        // and 100 remaining give 100 * (1 - 100 / 500) = 80.
        val onReceived: (ProgressEvent) -> Unit = { event ->
            val currentInterval = settings.currentInterval()
            val lastInterval = settings.previousInterval()

            countFlow.value = event.stepCount
            offsetFlow.value = settings.remainingSteps(event.stepCount)
            percentFlow.value =
                (100 * (1 - (offsetFlow.value.toFloat() / (currentInterval - lastInterval)))).toInt()
            exceededFlow.value =
                event.stepCount > settings.currentInterval() && settings.isShownToday()
        }
        // Registration runs inside viewModelScope, so it is launched when the view model is
        // constructed.
        viewModelScope.launch {
            AppScopeProvider.get(MessageBus::class.java)
                .observe(ProgressEvent::class.java.name, false, onReceived)
        }
    }

    fun reset() {}
}
