/*
 * Keeps the host activity's screen on and, after ten seconds without touches, loads and shows an
 * ad from slot 1020. Touches, resume and ad dismissal through reportAdEvent each cancel the
 * pending message 10102 and call updateKeepScreenOn again, which re-arms it unless the hourly show
 * limit is reached. pause cancels it and clears enabled so that an ad which loads late is not
 * shown. onAdShown keeps a show count and last show time in the preferences from getInstance(),
 * and updateKeepScreenOn reads them back. The context must be an Activity, because it is cast for
 * the window and for show.
 */
package Deeeee3956D

import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import AnalyticsHolder.AdManager
import app.events.EventTracker
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.api.error.ApiError
import app.config.BuildInfo
import app.utils.truncateToHour
import flyweight.AdCallbacks
import flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import logging.Logger
import prefs.getInstance
import app.util.StringDecoder

class KeepScreenAdView @JvmOverloads constructor(context: Context, attrRes: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrRes, defStyleAttr), AdCallbacks {
    /**
     * Ad delivered by onAdReady. It is kept when its show is skipped so that a later timeout can
     * show it, and it is destroyed and nulled in reportAdEvent.
     */
    private var ad: AdFlyweight? = null
    /**
     * pause clears this and resume sets it. onAdReady shows a freshly loaded ad only while it is
     * true.
     */
    private var enabled = true
    /**
     * The handler is built without a Looper, so it runs on the looper of the thread that
     * constructs the view.
     */
    private val handler = Handler(TimeoutCallback())
    fun pause() {
        Logger.sink.log(StringDecoder.decode("", ""))
        handler.removeMessages(10102)
        enabled = false
    }

    fun resume() {
        Logger.sink.log(StringDecoder.decode("", ""))
        enabled = true
        handler.removeMessages(10102)
        updateKeepScreenOn()
    }

    override fun onAdShown() {
        EventTracker.trackImpression(StringDecoder.decode("", ""))
        val count: Int = getInstance().getInt(showCountKey, 0)
        val last: Long = getInstance().getLong(lastShowTimeKey, 0L)
        val now: Long = System.currentTimeMillis()
        getInstance().putInt(
            showCountKey, when {
                // The count restarts at 1 when the last show falls in an earlier truncated hour
                // than now, and otherwise grows by one. For example, a stored count of 4 from the
                // current hour becomes 5.
                truncateToHour(last) < truncateToHour(now) -> 1
                else -> count.plus(1)
            }
        )
        getInstance().putLong(lastShowTimeKey, now)
    }

    override fun onAdError(adError: ApiError) {
    }

    override fun onAdClosed() {
    }

    fun updateKeepScreenOn() {
        AdManager.getInstance().refresh()
        if (BuildInfo.isTablet()) {
            AdManager.getInstance().refresh()
            if (!BuildInfo.isEmulator()) {
                // If 10 shows are counted and the last one is not from an earlier hour, the flag
                // is cleared and no timer is posted. A count of 10 from an earlier hour still
                // keeps the screen on.
                val count: Int = getInstance().getInt(showCountKey, 0)
                val last: Long = getInstance().getLong(lastShowTimeKey, 0L)
                // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                if (count >= Companion.SHOW_LIMIT && truncateToHour(last) >= truncateToHour(System.currentTimeMillis())) {
                    (context as Activity).window.clearFlags(128)
                } else {
                    (context as Activity).window.addFlags(128)
                    // Each call queues another timeout, so every caller removes any pending 10102
                    // first to keep only one queued.
                    handler.sendEmptyMessageDelayed(10102, 10000L)
                }
            }
        }
    }

    override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
        EventTracker.trackDismiss(StringDecoder.decode("", ""))
        // Destroying and dropping the ad here makes the next timeout request a fresh one.
        ad?.destroy()
        ad = null
        Logger.sink.log(StringDecoder.decode("", ""))
        handler.removeMessages(10102)
        updateKeepScreenOn()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch pushes the ad back by restarting the ten-second wait.
        handler.removeMessages(10102)
        updateKeepScreenOn()
        Logger.sink.log(StringDecoder.decode("", ""))
        return super.dispatchTouchEvent(ev)
    }

    inner class TimeoutCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                10102 -> {
                    // When no ad is held, or the held ad's state is not 2, a new one is requested.
                    // Otherwise the held ad is shown directly.
                    if (ad == null || ad!!.getState() != 2) {
                        Logger.sink.log(StringDecoder.decode("", ""))
                        EventTracker.trackOpen(StringDecoder.decode("", ""))
                        AdSlotLoader.getInstanceLazy().requestAd(
                            1020, listener = object : AdListener {
                                override fun onAdReady(adFlyweight: AdFlyweight) {
                                    EventTracker.trackLoad(StringDecoder.decode("", ""))
                                    ad = adFlyweight
                                    val logger = Logger.sink
                                    logger.log(
                                        StringDecoder.decode("", "")
                                                + enabled
                                    )
                                    when {
                                        // If a touch re-armed the timer during loading, or the
                                        // view is paused, the ad is only stored.
                                        !handler.hasMessages(10102) && enabled -> {
                                            logger.log(StringDecoder.decode("", ""))
                                            EventTracker.trackLoad(StringDecoder.decode("", ""))
                                            adFlyweight.show(context as Activity, this@KeepScreenAdView, this@KeepScreenAdView)
                                        }
                                    }
                                }

                                override fun onAdFailed() {
                                }
                            })
                    } else {
                        Logger.sink.log(StringDecoder.decode("", ""))
                        ad?.show(context as Activity, this@KeepScreenAdView, this@KeepScreenAdView)
                    }
                }
            }
            // Returning false lets Handler.handleMessage run as well. That method does nothing
            // here because Handler is not subclassed.
            return false
        }
    }

    companion object {
        const val SHOW_TIMEOUT_MSG: Int = 10102
        private val lastShowTimeKey: String = StringDecoder.decode("", "")
        private val showCountKey: String = StringDecoder.decode("", "")
        private const val SHOW_LIMIT = 10
        private const val KEEP_ON_DURATION_MS: Long = 10000L
    }
}
