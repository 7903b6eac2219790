package app.utils

import android.view.View

// The plain-call forms of ViewHelpers' extensions (hideGone(view) as well as view.hideGone()).
fun hideGone(view: View?) = view.hideGone()

fun showView(view: View?) = view.showView()

fun hideInvisible(view: View?) = view.hideInvisible()
