package app.utils

import android.view.View

/** The view helpers of ViewHelpers.kt as plain calls. */
object ViewUtils {
    fun showView(view: View?) = view.showView()

    fun hideGone(view: View?) = view.hideGone()
}

typealias UiUtils = ViewUtils
