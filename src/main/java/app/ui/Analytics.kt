/*
 * Keeps toast placement in object fields. setToastMargins fills them and each later showToast
 * reads them, so toasts shown before that call use zero gravity, offsets and margins.
 */
package app.ui

import android.widget.Toast
import ads.flyweight.ActivityCallbacks
import app.utils.AppContextHolder

/** Shows the app's toasts, placed by the gravity, offsets and margins set once at start. */
object Analytics {
    private val callbacks = mutableListOf<ActivityCallbacks>()
    private var gravity = 0
    private var xOffset = 0
    private var yOffset = 0
    private var horizontalMargin = 0f
    private var verticalMargin = 0f

    fun addCallback(callback: ActivityCallbacks) {
        callbacks.add(callback)
    }

    fun setToastMargins(gravity: Int, xOffset: Int, yOffset: Int, horizontalMargin: Float, verticalMargin: Float) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
        this.horizontalMargin = horizontalMargin
        this.verticalMargin = verticalMargin
    }

    fun showToastRes(resId: Int) {
        // Both show methods need AppContextHolder.context to be set; while it is null, the !!
        // throws.
        showToast(AppContextHolder.context!!.getString(resId))
    }

    fun showToast(text: String?) {
        if (text.isNullOrEmpty()) return
        val toast = Toast.makeText(AppContextHolder.context!!, text, Toast.LENGTH_SHORT)
        // Gravity 0 counts as unset and leaves the toast's own position. The margins are applied
        // in every case.
        if (gravity != 0) toast.setGravity(gravity, xOffset, yOffset)
        toast.setMargin(horizontalMargin, verticalMargin)
        toast.show()
    }
}
