/*
 * Runs the home fragment's guide or, when isFirst is false, an ad callback dialog whose
 * ActivityReadyCallback may open a second ad dialog when AdManager's stored channel equals a
 * decoded string.
 */
package app.ads.ui

import androidx.fragment.app.FragmentActivity
import app.res.AdManager
import app.res.BaseBindingDialogFragment
import app.res.DismissListener as DismissCallback
import app.util.StringDecoder

class ShowDialogLambda(
    private val isFirst: Boolean,
    private val homeFragment: HomeFragment,
) {
        operator fun invoke() {
            if (isFirst) {
                homeFragment.onGuideClickStatic()
            } else {
                val dialog = AdManager.createCallbackDialog()
                // Callback is set before show, so it is in place while displayed.
                dialog.setDismissCallback(ActivityReadyCallback(dialog))
                dialog.show(homeFragment.childFragmentManager, StringDecoder.decode("", ""))
            }

        }

        class ActivityReadyCallback(
            private val dialog: BaseBindingDialogFragment<*>,
        ) : DismissCallback {
            override fun onActivityReady(activity: FragmentActivity) {
                if (AdManager.storedChannel == StringDecoder.decode("", "")) {
                    val adDialog = AdManager.createDialog(StringDecoder.decode("", ""))
                    // requireActivity throws if the first dialog is no longer attached.
                    adDialog.show(dialog.requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                }
            }
        }

    }
