package app.reward2

import app.reward2.TaskEvents.TaskInfo
import app.util.StringDecoder
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PayoutEventHandler : (TaskInfo) -> Unit {
    override fun invoke(event: TaskInfo) {
        val taskPosition = event.taskPosition
        if (taskPosition == StringDecoder.decode("", "")) {
            ProcessLifecycleOwner.get()
                .lifecycleScope
                .launch(Dispatchers.IO) {
                    WalletController.instance.executeTask(object : ResultCallback {
                        override fun onSuccess() {
                            ProcessLifecycleOwner.get()
                                .lifecycleScope
                                .launch(Dispatchers.IO) {
                                    val taskId = WalletController.instance.getCoinBalance()?.additional?.flag
                                    WithdrawDatabaseProvider.instance.dao.insertItem(
                                        item = WithdrawItem(
                                            0,
                                            withdrawableCoin = 30,
                                            requiredCoin = 30,
                                            taskId = taskId,
                                            needViewCount = 1,
                                            // Falls back to 5 views when the balance carries no count.
                                            dailyViewCount = WalletController.instance.getCoinBalance()?.additional?.needViewCount ?: 5,
                                            withdrawable1 = true,
                                            withdrawable2 = false,
                                            withdrawable3 = false,
                                            withdrawable4 = false
                                        )
                                    )
                                }
                        }

                        override fun onFailed() {}
                    })
                }
        } else if (taskPosition == StringDecoder.decode("", "")) {
            ProcessLifecycleOwner.get()
                .lifecycleScope
                .launch(Dispatchers.IO) {
                    WalletController.instance.executeTask(object : ResultCallback {
                        override fun onSuccess() {
                            ProcessLifecycleOwner.get()
                                .lifecycleScope
                                .launch(Dispatchers.IO) {
                                    val taskId = WalletController.instance.getCoinBalance()?.additional?.flag
                                    WithdrawDatabaseProvider.instance.dao.insertItem(
                                        item = WithdrawItem(
                                            0,
                                            withdrawableCoin = 30,
                                            requiredCoin = 30,
                                            taskId = taskId,
                                            needViewCount = 1,
                                            dailyViewCount = WalletController.instance.getCoinBalance()?.additional?.needViewCount ?: 5,
                                            withdrawable1 = false,
                                            withdrawable2 = false,
                                            withdrawable3 = false,
                                            withdrawable4 = true
                                        )
                                    )
                                }
                        }

                        override fun onFailed() {}
                    })
                }
        }
    }
}
