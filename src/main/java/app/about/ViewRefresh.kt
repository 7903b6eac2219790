package app.about

import android.view.View

/** Lays the view out again after its layout params changed. */
fun View.refresh() = requestLayout()
