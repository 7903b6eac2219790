package app.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.callbacks.ActivityCallbacks
import app.res.ResourceIds
import app.ui.Analytics

object ToastUtils {

    init {
        Analytics.addCallback(ActivityCallbacks())
        val app = AppContextHolder.context!!
        val resources = app.resources
        val offset = resources.getDimension(ResourceIds.DimenIds.toastYOffset).toInt()
        Analytics.setToastMargins(48, 0, offset, 0f, 0f)
    }

    fun showTextRes(textResId: Int) {
        Analytics.showToastRes(textResId)
    }

    fun showText(text: String?) {
        Analytics.showToast(text)
    }

    fun showLayout(context: Context, layoutId: Int) {
        val toastView = LayoutInflater.from(context).inflate(layoutId, null)
        val toast = Toast(context)
        toast.view = toastView
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
