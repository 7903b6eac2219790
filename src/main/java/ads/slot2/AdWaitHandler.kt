/*
 * Waits on the main looper for an ad result, giving up after timeMills milliseconds (7000 by
 * default). The constructor posts a delayed message, and whichever comes first decides the
 * outcome: a ready ad goes to showAd, a failure or timeout goes to onTimeout. Subclasses supply
 * both hooks.
 */
package ads.slot2

import ads.flyweight.Ad
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.analytics.Logger
import app.util.Strings

internal abstract class AdWaitHandler @JvmOverloads constructor(
    timeMills: Long = 7000
) : AdListener {
    private var finished = false
    private var cancelled = false

    // Reports a timeout unless a result arrived first; afterwards late results are ignored.
    private val timeoutHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (!cancelled) {
                Logger.sink.log(Strings.decode("", ""))
                onTimeout()
            }
            finished = true
        }
    }

    init {
        timeoutHandler.sendEmptyMessageDelayed(1, timeMills)
    }

    override fun onAdReady(adFlyweight: Ad) {
        Logger.sink.log(Strings.decode("", "") + adFlyweight)
        cancel()
        // Once the timeout has fired, finished is true, so a late ad is dropped rather than shown.
        if (!finished) {
            showAd(adFlyweight)
        }
    }

    override fun onAdFailed() {
        Logger.sink.log(Strings.decode("", ""))
        cancel()
        if (!finished) {
            onTimeout()
        }
    }

    fun cancel() {
        cancelled = true
        timeoutHandler.removeMessages(1)
    }

    abstract fun showAd(adFlyweight: Ad)
    abstract fun onTimeout()

}
