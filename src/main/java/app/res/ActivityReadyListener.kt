/*
 * Callback handed a FragmentActivity when it is ready; DismissListener names the same interface.
 */
package app.res

import androidx.fragment.app.FragmentActivity

interface ActivityReadyListener {
    fun onActivityReady(activity: FragmentActivity)
}

typealias DismissListener = ActivityReadyListener
