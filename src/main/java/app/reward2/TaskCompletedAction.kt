/*
 * Suspend action that plays the fragment's coin animation with the task record's reward. It does
 * this only when the record's position matches the decoded string.
 */
package app.reward2

import app.task.TaskRecord
import app.util.StringDecoder
import kotlinx.coroutines.CoroutineScope

class TaskCompletedAction(
    private val taskCompletedMessage: TaskRecord,
    private val fragment: CoinRewardFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A record with any other position is ignored.
        if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
            fragment.playCoinAnimation(taskCompletedMessage.reward)
        }
    }
}
