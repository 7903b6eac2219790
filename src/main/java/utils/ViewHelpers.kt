package utils

import android.view.View
import app.utils.hideGone as appHideGone
import app.utils.showView as appShowView

// Other names of app.utils' view helpers (ViewHelpers.kt): forward to them.
fun View?.hideGone() = appHideGone()

fun View?.showView() = appShowView()
