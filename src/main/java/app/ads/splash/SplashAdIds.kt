/*
 * Groups the splash dialog's resource ids into dimension, drawable and string holders; @JvmField
 * exposes each one to Java as a plain static field.
 */
package app.ads.splash

import app.R

/** The resource ids [SplashAdDialog] names. */
object SplashAdIds {
    object DimenIds {
        /**
         * This is a dimension resource id, not a pixel value; resolve it through Resources.
         */
        @JvmField val AD_HEIGHT = R.dimen.splash_dialog_ad_height
    }

    object DrawableIds {
        @JvmField val ICON_DONE = R.drawable.splash_icon_done
        @JvmField val ICON_GIFT = R.drawable.splash_icon_gift
        @JvmField val ICON_PLAY = R.drawable.splash_icon_play
    }

    // Voice-cue events
    object StringIds {
        @JvmField val AD_SHOW = R.string.cue_ad_show
        @JvmField val AD_COMPLETE = R.string.cue_ad_complete
        @JvmField val AD_FINISH = R.string.cue_ad_finish
        @JvmField val AD_COUNTDOWN = R.string.cue_ad_countdown
        @JvmField val AD_SKIP = R.string.cue_ad_skip
    }
}
