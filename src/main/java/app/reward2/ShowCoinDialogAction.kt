/*
 * Suspend action that shows the dialog built by createCoinTask for coinNum, using the host
 * activity's fragment manager.
 */
package app.reward2

import app.res.AdManager.createCoinTask
import app.util.StringDecoder
import kotlinx.coroutines.CoroutineScope

class ShowCoinDialogAction(
    private val coinNum: Int,
    private val fragment: androidx.fragment.app.Fragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // createCoinTask runs before the activity check, so the dialog is built even when a
        // detached fragment makes invoke return without showing it.
        createCoinTask(coinNum).show(
            fragment.activity?.supportFragmentManager ?: return,
            StringDecoder.decode("", "")
        )
    }
}
