package app.display

import android.content.Context

/** Screen metrics for the ad containers. */
object DisplayUtils {

    /** The screen width in pixels. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
