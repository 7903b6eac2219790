/*
 * Keeps the user's task gold in step with coin events from the shared event bus and exposes a
 * separate gold counter fed by progress events. Each of three coroutines in viewModelScope
 * subscribes to one event type by class name and lives until the view model is cleared.
 */
package app.ads.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.res.StringResViewModel
import app.legal.UserManager
import app.bus.MessageBus.EventBus
import app.bus.MessageBus.EventBusHolder
import app.reward.task.CoinBalance
import app.reward2.CoinAmount
import app.dayStats.ProgressEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GoldCounterViewModel(application: Application) : StringResViewModel(application) {
    /**
     * Starts at 0 and is overwritten, not added to, by each ProgressEvent's stepCount.
     */
    val gold: MutableStateFlow<Int> = MutableStateFlow(0)

    init {
        viewModelScope.launch {
            EventBusHolder.get<EventBus>()
                .subscribe<CoinBalance>(CoinBalance::class.java.name, false) { coinBalance ->

                    val userInfoFlow = UserManager.userInfoFlow
                    // With no user info loaded, the event is dropped.
                    userInfoFlow.value?.let { userInfo ->
                        val updatedUserInfo = userInfo.toBuilder()
                            .setTaskGold(userInfo.taskGold + coinBalance.coinNum)
                            .build()
                        userInfoFlow.value = updatedUserInfo
                    }
                }
        }
        viewModelScope.launch {
            EventBusHolder.get<EventBus>()
                .subscribe<CoinAmount>(CoinAmount::class.java.name, false) { coinAmount ->
                    val userInfoFlow = UserManager.userInfoFlow
                    // Same rebuild, but subtracting: 100 with coinNum 30 gives 70, and nothing
                    // here stops it going below zero.
                    userInfoFlow.value?.let { userInfo ->
                        val updatedUserInfo = userInfo.toBuilder()
                            .setTaskGold(userInfo.taskGold - coinAmount.coinNum)
                            .build()
                        userInfoFlow.value = updatedUserInfo
                    }


                }
        }

        viewModelScope.launch {
            EventBusHolder.get<EventBus>()
                .subscribe<ProgressEvent>(ProgressEvent::class.java.name, false) { progressEvent ->
                    gold.value = progressEvent.stepCount
                }
        }

    }
}
