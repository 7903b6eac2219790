package utils

import app.utils.ToastUtils

/** The withdraw screen's hint host: shows a text as a toast. */
object Copy {
    fun copyText(text: String?) = ToastUtils.showText(text)
}
