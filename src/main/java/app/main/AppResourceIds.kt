package app.main

import app.res.R

/** Resource ids of the step dashboard under the names its adapters use. */
object AppResourceIds {
    object drawable {
        @JvmField val typeOneIcon = R.drawable.type_one_icon
        @JvmField val typeTwoIcon = R.drawable.type_two_icon
        @JvmField val typeThreeIcon = R.drawable.type_three_icon
        @JvmField val completedIcon = R.drawable.checked_icon
        @JvmField val pendingIcon = R.drawable.unchecked_icon
    }
}
