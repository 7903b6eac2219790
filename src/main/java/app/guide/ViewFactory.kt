package app.guide

import android.view.LayoutInflater
import android.view.View
import com.binioter.guideview.GuideBuilder

/** A guide component under the app's names: view, gravity (the anchor) and padding (the fit position). */
interface ViewFactory : GuideBuilder.Component {
    fun createView(inflater: LayoutInflater): View
    fun getGravity(): Int
    fun getPadding(): Int

    override fun getView(inflater: LayoutInflater): View = createView(inflater)
    override fun getAnchor(): Int = getGravity()
    override fun getFitPosition(): Int = getPadding()
}
