package app.ui.view

import android.view.LayoutInflater
import android.view.View
import com.binioter.guideview.GuideBuilder

/** A guide component under the withdraw screen's names: view type (the anchor), view height (the fit position). */
interface ViewFactory : GuideBuilder.Component {
    fun createView(inflater: LayoutInflater): View
    fun getViewType(): Int
    fun getViewHeight(): Int

    override fun getView(inflater: LayoutInflater): View = createView(inflater)
    override fun getAnchor(): Int = getViewType()
    override fun getFitPosition(): Int = getViewHeight()
}
