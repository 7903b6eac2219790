package androidx.core.timer

import android.os.CountDownTimer

/**
 * A countdown over [millisInFuture] ticking every [countDownInterval] ms that can be paused and
 * started again from where it stopped; [release] stops it for good.
 */
class CountDownTimerImpl(private val millisInFuture: Long, private val countDownInterval: Long) {

    private var listener: OnTimerListener? = null
    private var remaining = millisInFuture
    private var timer: CountDownTimer? = null

    fun setOnTimerListener(listener: OnTimerListener?) {
        this.listener = listener
    }

    /** Starts, or goes on from where [pause] stopped. */
    fun start() {
        if (timer != null || remaining <= 0) return
        timer = object : CountDownTimer(remaining, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                remaining = millisUntilFinished
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                remaining = 0
                timer = null
                listener?.onFinish()
            }
        }.start()
    }

    fun pause() {
        timer?.cancel()
        timer = null
    }

    fun release() {
        pause()
        remaining = 0
        listener?.onCancel()
        listener = null
    }
}
