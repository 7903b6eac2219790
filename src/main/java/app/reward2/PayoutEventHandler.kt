/*
 * Reacts to a task event by comparing its position against two decoded values. On a match, it runs
 * the wallet task on the IO dispatcher of the process lifecycle scope. Only when that task reports
 * success does it launch a second coroutine that reads the coin balance and stores a withdraw
 * entry worth 30 cash. The two branches differ only in which of isNovice and isFakeNovice is set.
 * A failed wallet task is ignored, and an event matching neither value does nothing.
 */
package app.reward2

import app.task.TaskInfo
import app.util.StringDecoder
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a function type, the object can be passed anywhere a (TaskInfo) -> Unit listener is expected.
 */
object PayoutEventHandler : (TaskInfo) -> Unit {
    override fun invoke(event: TaskInfo) {
        val taskPosition = event.taskPosition
        if (taskPosition == StringDecoder.decode("", "")) {
            ProcessLifecycleOwner.get()
                .lifecycleScope
                .launch(Dispatchers.IO) {
                    // The insert happens only inside onSuccess, so no withdraw row is written
                    // unless the wallet task succeeds.
                    WalletController.instance.executeTask(object : ResultCallback {
                        override fun onSuccess() {
                            ProcessLifecycleOwner.get()
                                .lifecycleScope
                                .launch(Dispatchers.IO) {
                                    // The balance is read twice, once for the flag and once for
                                    // needViewCount; a null balance or a null additional leaves
                                    // the flag null.
                                    val taskId = WalletController.instance.getCoinBalance()?.additional?.flag
                                    WithdrawDatabaseProvider.instance.dao.insertItem(
                                        item = WithdrawItem(
                                            0,
                                            cash = 30,
                                            cashVisible = 30,
                                            flag = taskId,
                                            weight = 1,
                                            // Falls back to 5 views when the balance carries no count.
                                            needViewCount = WalletController.instance.getCoinBalance()?.additional?.needViewCount ?: 5,
                                            isNovice = true,
                                            isHuge = false,
                                            isMirage = false,
                                            isFakeNovice = false
                                        )
                                    )
                                }
                        }

                        // A failed task writes no entry and is not retried.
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
                                            cash = 30,
                                            cashVisible = 30,
                                            flag = taskId,
                                            weight = 1,
                                            needViewCount = WalletController.instance.getCoinBalance()?.additional?.needViewCount ?: 5,
                                            isNovice = false,
                                            isHuge = false,
                                            isMirage = false,
                                            isFakeNovice = true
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
