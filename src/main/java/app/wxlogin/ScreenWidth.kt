package app.wxlogin

import android.content.Context
import app.display.AdSizeHelper

/** The screen width in pixels, as a float for animations (the banner width: the screen's). */
fun AdSizeHelper.getWidth(context: Context): Float = getAdWidth(context).toFloat()
