package androidx.core.timer

/** Hears a [CountDownTimerImpl]: each tick with the time left, its end, and its release. */
interface OnTimerListener {
    fun onTick(millisUntilFinished: Long)

    fun onFinish()

    fun onCancel()
}
