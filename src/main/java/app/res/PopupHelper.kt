/*
 * Wraps a PopupWindow around an inflated layout, with show methods that do nothing while it is
 * already showing. The drop-down methods first stretch a full-height popup to the space below the
 * anchor. dimBackground fades the owning activity's window, and the dismiss callback sets its
 * alpha back to fully opaque. The context is held weakly.
 */
package app.res

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import java.lang.ref.WeakReference

class PopupHelper(context: Context, width: Int, height: Int, layout: Int) :
    ValueAnimator.AnimatorUpdateListener, PopupWindow.OnDismissListener {

    val popupWindow: PopupWindow
    val contentView: View = LayoutInflater.from(context).inflate(layout, null)
    /**
     * Held weakly so an open popup does not keep a finished activity in memory; getContext returns
     * null once it has been collected.
     */
    private var viewContext = WeakReference(context)

    init {
        popupWindow = PopupWindow(contentView, width, height).apply {
            // Focusable with outside touches enabled, so a tap outside the popup dismisses it, and
            // that runs onDismiss.
            isFocusable = true
            isOutsideTouchable = true
            setOnDismissListener(this@PopupHelper)
        }
    }

    fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    // Adjust height when needed (only if full height requested)
    fun adjustHeightToScreen(target: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // -1 is MATCH_PARENT, so only popups built to fill the height are resized; fixed
            // heights are kept, and below API 24 nothing changes.
            if(popupWindow.height == -1){
                //then adjust height
                val markSize = Rect()
                target.getGlobalVisibleRect(markSize)
                val screenHeight = target.resources.displayMetrics.heightPixels
                // For example, a 2000 px screen and an anchor whose visible bottom is at 500 gives
                // a 1500 px popup.
                popupWindow.height = screenHeight - markSize.bottom
            }
        }
    }

    fun getContext() = viewContext.get()
    fun dimBackground() {
        try {
            getContext()?.let {
                if (it is Activity) {
                    val params: WindowManager.LayoutParams = it.window.attributes
                    // Dims by setting the whole activity window to 40% alpha; any failure is
                    // swallowed, so the call never throws.
                    params.alpha = 0.4F
                    it.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    it.window.attributes = params
                }
            }

        } catch (_: Exception) {
        }
    }


    fun showAtCenter(anchor: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            // Clears the background drawable before each centred or top show.
            popupWindow.setBackgroundDrawable(null)
            popupWindow.showAtLocation(anchor, Gravity.CENTER, x, y)
        }
    }


    fun showAtTop(anchor: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            popupWindow.setBackgroundDrawable(null)
            popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, x, y)
        }
    }

    fun showDropDown(anchor: View) {
        if (!popupWindow.isShowing) {
            adjustHeightToScreen(anchor)
            popupWindow.showAsDropDown(anchor)
        }
    }

    fun showDropDownAt(anchor: View, x: Int, y: Int) {
        if (!popupWindow.isShowing) {
            adjustHeightToScreen(anchor)
            popupWindow.showAsDropDown(anchor, x, y)
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
    }

    /**
     * Resets the activity window alpha to 1, undoing dimBackground whenever the popup closes by
     * any path.
     */
    override fun onDismiss() {
        try {
            getContext()?.let {
                if (it is Activity) {
                    val params: WindowManager.LayoutParams = it.window.attributes
                    params.alpha = 1F
                    it.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    it.window.attributes = params
                }
            }

        } catch (_: Exception) {
        }
    }

}
