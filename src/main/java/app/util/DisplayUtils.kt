package app.util

import android.content.Context
import app.utils.AppUtils

/** Screen sizes for layouts and ad slots: forwards to [AppUtils] and the status-bar helper. */
object DisplayUtils {
    val StatusBarHelper get() = app.statusbar.StatusBarHelper

    fun getScreenWidth(context: Context): Int = AppUtils.getScreenWidth(context)

    fun screenWidth(context: Context): Int = getScreenWidth(context)

    fun getWidth(context: Context): Int = getScreenWidth(context)

    /** The width an ad slot is loaded with (slot 1040 is loaded with getWidth too): the screen width. */
    fun getAdSize(context: Context): Int = getScreenWidth(context)
}
