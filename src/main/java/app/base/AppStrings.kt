package app.base

import app.res.ConfigStrings

/** The app's string resources under the name the splash screen reads them by. */
object AppStrings {
    fun getString(resId: Int): String = ConfigStrings.loadString(resId)
}
