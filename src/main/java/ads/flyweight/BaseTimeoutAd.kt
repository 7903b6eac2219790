/*
 * Puts a deadline on ad callbacks. A main-dispatcher coroutine waits timeMills (5000 by default)
 * and, unless finished is set, reports an ApiError with code 408 through onFail. onAdLoaded and
 * onAdError call finish, then forward to onTimeout or onFail only if the deadline has not yet run.
 */
package ads.flyweight

import AnalyticsTracker2.Logger
import app.api.error.ApiError
import app.util.StringDecoder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseTimeoutAd @JvmOverloads constructor(timeMills: Long = 5000) : AdListener {
    private val tag = StringDecoder.decode("", "")
    var finished = false
    var timeoutHandled = false
    /**
     * Created lazily and started from init, so the countdown begins when the object is
     * constructed.
     */
    private val timeoutJob: Job = GlobalScope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
        delay(timeMills)
        if (!finished) {
            Logger.withTag(tag).log(StringDecoder.decode("", ""))
            onFail(ApiError(408, StringDecoder.decode("", "")))
        }
        // Marks the deadline as passed, so later load and error callbacks stop forwarding.
        timeoutHandled = true
    }

    init {
        timeoutJob.start()
    }

    fun finish() {
        finished = true
        if (timeoutJob.isActive) {
            timeoutJob.cancel()
        }
    }

    override fun onAdShow() {
    }

    override fun onAdError(adError: ApiError) {
        Logger.withTag(tag).log(StringDecoder.decode("", "") + adError)
        finish()
        if (!timeoutHandled) {
            onFail(adError)
        }
    }

    override fun onAdLoaded() {
        Logger.withTag(tag).log(
            StringDecoder.decode("", "")
        )
        finish()
        if (!timeoutHandled) {
            onTimeout()
        }
    }

    abstract fun onTimeout()
    abstract fun onFail(adError: ApiError)
}
