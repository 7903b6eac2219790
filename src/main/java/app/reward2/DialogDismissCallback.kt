/*
 * Dismisses the withdraw dialog, allowing state loss, once an activity reports it is ready.
 */
package app.reward2

import androidx.fragment.app.FragmentActivity
import app.res.ActivityReadyListener

class DialogDismissCallback(private val dialog: WithdrawTaskDialog) : ActivityReadyListener {
    override fun onActivityReady(activity: FragmentActivity) {
        dialog.dismissAllowingStateLoss()
    }
}
