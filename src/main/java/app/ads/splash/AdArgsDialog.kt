package app.ads.splash

import android.os.Bundle
import app.util.StringDecoder

// The reward-progress dialog built with its "ad watched" argument.
object AdArgsDialog {
    fun newInstance(adWatched: Boolean): SplashAdDialog {
        return SplashAdDialog().apply {
            arguments = Bundle().apply { putBoolean(StringDecoder.decode("", ""), adWatched) }
        }
    }
}
