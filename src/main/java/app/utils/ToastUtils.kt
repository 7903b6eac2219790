/*
 * Singleton toast facade that forwards text and resource messages to Analytics, registering
 * activity callbacks and toast margins once when the object initializes. Overloads taking a data
 * and key pair decode it with StringDecoder and then go through showText; showLayout bypasses
 * Analytics and shows a centered platform Toast built from an inflated layout.
 */
package app.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import ads.flyweight.ActivityCallbacks
import app.res.ResourceIds
import app.util.StringDecoder
import app.ui.Analytics

object ToastUtils {

    /**
     * Runs on first access of the object, so AppContextHolder must already be attached or the !!
     * throws and initialization fails.
     */
    init {
        Analytics.addCallback(ActivityCallbacks())
        val app = AppContextHolder.context!!
        val resources = app.resources
        val offset = resources.getDimension(ResourceIds.DimenIds.toastYOffset).toInt()
        // The toastYOffset dimension, truncated to whole pixels, is passed as the third margin
        // argument.
        Analytics.setToastMargins(48, 0, offset, 0f, 0f)
    }

    val instance get() = this

    @JvmName("instanceOf") fun getInstance() = this

    fun showTextRes(textResId: Int) {
        Analytics.showToastRes(textResId)
    }

    fun showText(text: String?) {
        Analytics.showToast(text)
    }

    fun showText(data: String, key: String, type: ToastType) = showText(StringDecoder.decode(data, key))

    fun show(text: String?) = showText(text)

    fun show(data: String, key: String, type: ToastType) = showText(StringDecoder.decode(data, key))

    fun showToast(text: String?) = showText(text)

    fun showToast(data: String, key: String, context: Context?) = showText(StringDecoder.decode(data, key))

    fun showError(textResId: Int) = showTextRes(textResId)

    fun showError(data: String, key: String, context: Context?) = showText(StringDecoder.decode(data, key))

    fun showInfo(data: String, key: String, type: ToastType) = showText(StringDecoder.decode(data, key))

    fun error(text: String?) = showText(text)

    fun showLayout(context: Context, layoutId: Int) {
        // Inflating with a null root means the layout root's own layout parameters are not
        // applied.
        val toastView = LayoutInflater.from(context).inflate(layoutId, null)
        val toast = Toast(context)
        toast.view = toastView
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
