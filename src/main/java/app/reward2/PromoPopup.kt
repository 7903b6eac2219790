/*
 * Shows a full-screen promotional popup with a logo, picture, title and description over an
 * activity's decor view, and keeps the latest one in a companion-held instance. The Launcher
 * builds a PromoPopup, dismisses any previous one first, and fills its views. showForTopActivity
 * then displays it on the tracked current activity. show displays it at once if the decor view has
 * a window token, otherwise retries once after 200 ms, and always schedules a dismissal after 5000
 * ms.
 */
package app.reward2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.res.AppLifecycleTracker
import app.res.PopupHelper
import app.res.ResourceIds

class PromoPopup(context: Context) {

    val popup: PopupHelper = PopupHelper(
        context,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        ResourceIds.LayoutRes.popupLayout
    )

    /**
     * Main-looper handler that owns both the delayed show retry and the auto-dismiss task, so
     * dismiss can cancel them together.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val root: View
    private val logoView: ImageView
    private val picView: ImageView
    private val titleView: TextView
    private val descView: TextView


    /**
     * The window takes no focus and ignores outside touches. Each lookup is asserted non-null, so
     * a layout missing any of these ids throws here.
     */
    init {
        popup.popupWindow?.isFocusable = false
        popup.popupWindow?.isOutsideTouchable = false
        popup.popupWindow?.animationStyle = ResourceIds.AnimRes.popupAnim

        val contentView = popup.contentView!!
        root = contentView.findViewById<View>(ResourceIds.ViewIdRes.rootId)!!
        logoView = contentView.findViewById<ImageView>(ResourceIds.ViewIdRes.logoId)!!
        picView = contentView.findViewById<ImageView>(ResourceIds.ViewIdRes.picId)!!
        titleView = contentView.findViewById<TextView>(ResourceIds.ViewIdRes.titleId)!!
        descView = contentView.findViewById<TextView>(ResourceIds.ViewIdRes.descId)!!
    }


    /**
     * Holds the single shared PromoPopup that showIfNeeded and dismiss act on.
     */
    companion object Launcher {
        private var instance: PromoPopup? = null

        fun showForTopActivity(
            logoRes: Int,
            picRes: Int,
            titleRes: Int,
            descRes: Int,
            listener: View.OnClickListener?
        ) {
            // Nothing is built when no current activity is tracked or it is finishing.
            val activity =
                AppLifecycleTracker.instance.currentActivity ?: return
            if (activity.isFinishing) return

            // The old popup's dismiss cancels its pending tasks and clears instance before the new
            // popup is stored.
            instance?.dismiss()

            val created = PromoPopup(activity)
            instance = created
            if (created.popup == null) {
                created.dismiss()
                return
            }
            created.apply {
                setClickListener(listener)
                setLogoResource(logoRes)
                setPicResource(picRes)
                setTitle(titleRes)
                setDescription(descRes)
                show(activity)
            }
        }

        /**
         * Shows the stored popup again and schedules a fresh 5000 ms auto-dismiss. It does nothing
         * when no popup is stored.
         */
        fun showIfNeeded(activity: Activity) {
            instance?.show(activity)
        }

        /**
         * Same setup as showForTopActivity, but for a given activity and without displaying
         * anything until show or showIfNeeded runs.
         */
        fun show(
            activity: Activity,
            logoRes: Int,
            picRes: Int,
            titleRes: Int,
            descRes: Int,
            listener: View.OnClickListener?
        ) {
            if (activity.isFinishing) return

            instance?.dismiss()

            val created = PromoPopup(activity)
            instance = created
            if (created.popup == null) {
                created.dismiss()
                return
            }
            created.apply {
                setClickListener(listener)
                setLogoResource(logoRes)
                setPicResource(picRes)
                setTitle(titleRes)
                setDescription(descRes)
            }
        }

        fun clearInstance() {
            instance = null
        }
    }

    /**
     * Taps anywhere on the root view reach the listener. A null listener clears it.
     */
    fun setClickListener(listener: View.OnClickListener?) {
        root.setOnClickListener(listener)
    }

    /**
     * A zero id keeps the layout's default logo.
     */
    fun setLogoResource(resId: Int) {
        if (resId != 0) logoView.setImageResource(resId)
    }

    /**
     * A zero id hides the picture view with GONE, so it takes no layout space.
     */
    fun setPicResource(resId: Int) {
        if (resId != 0) {
            picView.setImageResource(resId)
        } else {
            picView.visibility = View.GONE
        }
    }

    /**
     * resId must name an existing string, since getString throws on an unknown id.
     */
    fun setTitle(resId: Int) {
        val title = root.context?.getString(resId)
        titleView.text = title
    }

    fun setDescription(resId: Int) {
        val desc = root.context?.getString(resId)
        descView.text = desc
    }

    /**
     * Both delays count from this call. With no token yet, the popup appears at 200 ms and is
     * dismissed at 5000 ms, so it is visible for about 4800 ms.
     */
    fun show(activity: Activity) {
        val parent = activity.window.decorView

        // Đảm bảo window đã attach
        if (parent.windowToken == null) {
            handler.postDelayed({ tryShowAt(parent, activity) }, 200)
        } else {
            popup.showAtTop(parent, 0, 0)
        }

        // Auto dismiss sau 5s
        handler.postDelayed({
            dismiss()
        }, 5000)
    }

    /**
     * This is the only retry. If the token is still missing after 200 ms, the popup never appears,
     * although the auto-dismiss still runs.
     */
    fun tryShowAt(parent: View, activity: Activity) {

        if (parent.windowToken != null && !activity.isFinishing) {
            popup.showAtTop(parent, 0, 0)
        }
    }

    /**
     * Shows under the same conditions as tryShowAt but schedules no auto-dismiss.
     */
    fun attachIfVisible(parent: View, activity: Activity) {
        if (parent.windowToken != null && !activity.isFinishing) {
            popup.showAtTop(parent, 0, 0)
        }
    }

    /**
     * Clearing instance here means a later showIfNeeded does nothing, including after the 5000 ms
     * auto-dismiss.
     */
    fun dismiss() {
        popup.dismiss()
        handler.removeCallbacksAndMessages(null)
        instance = null
    }
}
