package utils

import android.view.View

// The plain-call forms of the view helpers: forward to app.utils.
fun hideGone(view: View?) = app.utils.hideGone(view)

fun showView(view: View?) = app.utils.showView(view)
