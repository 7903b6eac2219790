package sound

import neo.android.ctscroge.tjb.R

/** The app's sound effects, each a raw resource. */
object Sounds {
    enum class Effect(val resId: Int) {
        SPIN(R.raw.wheel_spin),
    }
}
