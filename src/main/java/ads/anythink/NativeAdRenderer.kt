/*
 * Base for native ad layouts: a subclass supplies a layout resource and fills the inflated content
 * from a PromoCard, and render inflates that layout into a given root using the application
 * context.
 */
package ads.anythink

import ad.cluster.config.AppGlobals
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class NativeAdRenderer {

    abstract val layoutId: Int

    val impressionViews: MutableList<View> = ArrayList()
    val clickViews: MutableList<View> = ArrayList()

    abstract fun createContentView(): View
    abstract fun bindView(container: View?, topOnNativeData: PromoCard?)

    fun render(rootView: ViewGroup, nativeData: PromoCard) {
        // The !! throws if the application context has not been set yet.
        val context: Context = AppGlobals.appContext!!
        // Because inflate is given a root, it attaches the layout to rootView and returns rootView
        // itself, so bindView receives the container rather than the layout's own top view.
        bindView(LayoutInflater.from(context).inflate(layoutId, rootView), nativeData)
    }
}
