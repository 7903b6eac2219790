package Deeeee3956D

import app.res.R

/** Drawable ids under the names the day lists use. */
object Drawables {
    object DrawableIds {
        @JvmField val ic_day_enabled = R.drawable.checked_icon
        @JvmField val ic_day_disabled = R.drawable.unchecked_icon
    }
}
