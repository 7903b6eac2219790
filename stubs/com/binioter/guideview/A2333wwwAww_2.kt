// Stand-in for the GuideView library's builder under the shrunk names the wallet screens call
// (not served by this registry): each member forwards to [GuideBuilder]'s.
package com.binioter.guideview

import android.app.Activity
import android.view.View

class A2333wwwAww_2 {

    /** The visibility listener: shown, dismissed. */
    interface A2333wwwAww_3 {
        fun A148vvAvvv2()
        fun onDismiss()
    }

    /** The built guide: shown over an activity. */
    class Shown internal constructor(private val guide: Guide) {
        fun AA7rrrrr41(activity: Activity) = guide.show(activity)
    }

    private val builder = GuideBuilder()

    fun Ab2bbb78bA(view: View?) = apply { if (view != null) builder.setTargetView(view) }
    fun A2k201kAkkk(alpha: Int) = apply { builder.setAlpha(alpha) }
    fun A5eAeee232e(corner: Int) = apply { builder.setHighTargetCorner(corner) }
    fun AA2oooo876o(padding: Int) = apply { builder.setHighTargetPadding(padding) }
    fun Aaa948A7aaa(overlayTarget: Boolean) = this
    fun Aa2aaAa317a(listener: A2333wwwAww_3) = apply {
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() = listener.A148vvAvvv2()
            override fun onDismiss() = listener.onDismiss()
        })
    }
    fun A148vvAvvv2(component: GuideBuilder.Component) = apply { builder.addComponent(component) }
    fun A2333wwwAww() = Shown(builder.createGuide())
}
