package app.res

/** Resource ids of the daily health list under the names its adapter uses. */
object Res {
    object drawable {
        @JvmField val icon_type_a = R.drawable.icon_type_a
        @JvmField val icon_type_b = R.drawable.icon_type_b
    }
}
