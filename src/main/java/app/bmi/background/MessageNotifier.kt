package app.bmi.background

import app.utils.ToastUtils

/** Tells the user a short message (AppUtils: the app to launch is not installed): a toast. */
object MessageNotifier {
    fun show(message: String?) = ToastUtils.showText(message)
}
