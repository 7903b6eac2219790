/*
 * Drives a simulated loading percentage through a Handler on the main looper. begin(true) starts a
 * 30 ms stepping loop and a 500 ms cap-raising loop. refreshState either lifts the cap so progress
 * finishes, or jumps straight to maxProgress. cancel drops every pending message, and the loops
 * share progress and currentCap.
 */
package app.splash

import text.appendIntKey
import app.util.StringDecoder
import logging.ReportLogger
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

class ProgressTracker(
    val context: Context,
    val callback: ProgressCallback?
) {
    private val stepDelay = 210L
    private val pauseDelay = 240L
    private val incrementDelay = 30L
    private val slowStepDelay = 500L
    private val timeoutDelay = 10000L
    val maxProgress = 100
    val plateau = 22

    private var progress = 0
    private var holdStep = 0

    /**
     * Starts at 100 - 22 = 78, so progress first stalls at 78 until the cap rises or refreshState
     * lifts it to maxProgress.
     */
    var currentCap = maxProgress - plateau

    var isNeedProgress = true

    /**
     * Lazy, so the Handler is built on first use; since it is bound to the main looper, every
     * callback runs on the main thread.
     */
    private val handlerHolder = lazy { ProgressHandler(Looper.getMainLooper()) }
    private val handler: ProgressHandler get() = handlerHolder.value

    private val whatStart = 1
    private val whatReset = 3
    private val whatCap = 4

    /**
     * With progress on, setting the cap to maxProgress and stopping cap growth lets the 30 ms loop
     * run on to 100. Without progress, any pending timeout is replaced by an immediate
     * full-progress report.
     */
    fun refreshState() {
        if (isNeedProgress) {
            currentCap = maxProgress
            handler.removeMessages(whatCap)
        } else {
            handler.removeMessages(whatReset)
            handler.sendMessage(handler.obtainMessage(whatReset))
        }
    }

    fun begin(needProgress: Boolean) {
        isNeedProgress = needProgress

        if (isNeedProgress) {
            handler.sendEmptyMessage(whatStart)

            handler.sendEmptyMessageDelayed(whatCap, slowStepDelay)

        } else {
            // Without visible progress, the callback gets maxProgress only after this 10 s timeout
            // unless refreshState reports it sooner.
            handler.sendEmptyMessageDelayed(whatReset, timeoutDelay)
        }
    }

    fun cancel() {
        // Removing all three message types stops both loops and any pending timeout; progress and
        // currentCap keep their values.
        ReportLogger.log(StringDecoder.decode("", ""))
        handler.removeMessages(whatStart)
        handler.removeMessages(whatReset)
        handler.removeMessages(whatCap)
    }

    // Steps progress up to currentCap, while the cap itself slowly rises until just below maxProgress.
    private inner class ProgressHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                whatReset -> callback?.onProgress(maxProgress)

                whatStart -> {
                    callback?.onProgress(progress)

                    ReportLogger.log(
                        StringBuilder(StringDecoder.decode("", ""))
                            .appendIntKey(progress, "", "")
                            .appendIntKey(maxProgress, "", "")
                            .append(currentCap)
                            .toString()
                    )

                    if (progress < maxProgress) {
                        if (progress < currentCap) {
                            progress++
                        }
                        // Reposts even when progress equals currentCap, so the loop polls every 30
                        // ms for the cap to rise and ends only once progress reaches maxProgress.
                        sendMessageDelayed(obtainMessage(whatStart), incrementDelay)
                    }
                }

                whatCap -> {
                    // The cap climbs one point per 500 ms and stops at 98, so from 78 that is 20
                    // steps, about 10 s; reaching 100 needs refreshState.
                    if (currentCap < maxProgress - 2) {
                        currentCap++

                        sendMessageDelayed(obtainMessage(whatCap), slowStepDelay)
                    }
                }
            }
        }
    }
}
