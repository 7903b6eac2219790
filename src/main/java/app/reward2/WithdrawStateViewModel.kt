package app.reward2

import android.app.Application
import app.res.StringResViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class WithdrawStateViewModel(application: Application) :
    StringResViewModel(application) {
    val stepState = MutableStateFlow(0)
    val progressState = MutableStateFlow(0)
    val timerState = MutableStateFlow(0)

    // The target count, as the gate dialogs name it
    val totalState get() = timerState
    val targetState get() = timerState
}
