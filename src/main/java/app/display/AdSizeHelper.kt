package app.display

import android.content.Context

/** Sizes of the banner ads: a banner spans the screen width. */
object AdSizeHelper {

    /** The banner width in pixels. */
    fun getAdWidth(context: Context): Int = DisplayUtils.getScreenWidth(context)

    fun getSize(context: Context): Int = getAdWidth(context)
}
