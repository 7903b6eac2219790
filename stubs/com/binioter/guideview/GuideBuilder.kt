// Stand-in for the GuideView library (com.binioter.guideview; served by JitPack, not by this
// registry): only the members the app calls. The guide shows the components' views over the
// activity's content and goes away on a tap.
package com.binioter.guideview

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

class GuideBuilder {

    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }

    interface Component {
        fun getView(inflater: LayoutInflater): View
        fun getAnchor(): Int
        fun getFitPosition(): Int
        fun getXOffset(): Int
        fun getYOffset(): Int
    }

    internal var targetView: View? = null
    internal var alpha = 255
    internal val components = mutableListOf<Component>()
    internal var listener: OnVisibilityChangedListener? = null

    fun setTargetView(view: View): GuideBuilder = apply { targetView = view }

    fun setAlpha(alpha: Int): GuideBuilder = apply { this.alpha = alpha }

    /**
     * Ignored here. The library uses the corner and padding to shape the highlight.
     */
    fun setHighTargetCorner(corner: Int): GuideBuilder = this

    fun setHighTargetPadding(padding: Int): GuideBuilder = this

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener): GuideBuilder =
        apply { this.listener = listener }

    fun addComponent(component: Component): GuideBuilder = apply { components.add(component) }

    fun createGuide(): Guide = Guide(this)
}

class Guide internal constructor(private val builder: GuideBuilder) {

    /**
     * Unlike the library, no highlight is cut for the target view, and the component views are
     * stacked without regard to their anchor, fit position or offsets.
     */
    fun show(activity: Activity) {
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        val mask = android.widget.FrameLayout(activity)
        mask.setBackgroundColor(builder.alpha shl 24)
        val inflater = LayoutInflater.from(activity)
        builder.components.forEach { mask.addView(it.getView(inflater)) }
        mask.setOnClickListener {
            content.removeView(mask)
            builder.listener?.onDismiss()
        }
        content.addView(mask)
        builder.listener?.onShown()
    }
}
