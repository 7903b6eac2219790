/*
 * Singleton function object that returns a new SpinnerDialogFragment on each call.
 */
package app.reward2

import app.dialog.SpinnerDialogFragment

object InstanceFactory : () -> SpinnerDialogFragment {
    override fun invoke(): SpinnerDialogFragment {
        return SpinnerDialogFragment()
    }
}
