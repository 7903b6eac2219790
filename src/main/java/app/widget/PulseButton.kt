/*
 * Plays a repeating scale pulse on a button through ObjectAnimators, in one of two styles.
 * startAnimation builds the animator set on its first call according to useAltStyle, starts it,
 * and queues a handler message that calls startAnimation again after the pulse length plus
 * zoomInterval, which forms the loop. In the alternate style, the set's end listener also replays
 * the pulse and hands over to a second, smaller bounce through postDelayed. Because the set is
 * cached, setUseAltStyle only matters before the first startAnimation. stopAnimation drops the
 * queued restart and cancels a running pulse.
 */
package app.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatButton
import app.util.StringDecoder

class PulseButton : AppCompatButton {
    /**
     * Read only when the pulse animator is first built.
     */
    private var useAltStyle = false
    private var pulseAnimator: AnimatorSet? = null
    private var nextAnimator: AnimatorSet? = null
    private var reverseNext = false
    /**
     * Milliseconds of rest added to each restart delay.
     */
    private var zoomInterval = 2500L
    private val handler: Handler

    /**
     * A null context fails at the non-null assertion; the no-argument Handler binds to the calling
     * thread's looper.
     */
    constructor(context: Context?) : super(context!!) {
        handler = @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                startAnimation()
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        handler = @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                startAnimation()
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        handler = @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                startAnimation()
            }
        }
    }

    fun setUseAltStyle(useStyle2: Boolean) {
        useAltStyle = useStyle2
    }

    fun setZoomInterval(zoomInterval: Long) {
        this.zoomInterval = zoomInterval
    }

    fun startAnimation() {
        if (pulseAnimator == null) {
            if (useAltStyle) {
                // Keyframes 1.0 → 1.1 → 0.97 → 1.02 → 1.0 spread evenly, so with 500 ms each
                // segment takes 125 ms.
                val objectAnimator6 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.1f, 0.97f, 1.02f, 1.0f))
                val objectAnimator7 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.1f, 0.97f, 1.02f, 1.0f))
                objectAnimator6.interpolator = LinearInterpolator()
                objectAnimator7.interpolator = LinearInterpolator()
                pulseAnimator = AnimatorSet()
                pulseAnimator!!.playTogether(objectAnimator6, objectAnimator7)
                pulseAnimator!!.duration = 500
                pulseAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        // The follow-up bounce is built once, with a lower peak of 1.08 and a
                        // longer 600 ms.
                        if (nextAnimator == null) {
                            val objectAnimator = ObjectAnimator.ofFloat(this@PulseButton, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.08f, 0.97f, 1.025f, 1.0f))
                            val objectAnimator2 = ObjectAnimator.ofFloat(this@PulseButton, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.08f, 0.97f, 1.025f, 1.0f))
                            objectAnimator.interpolator = LinearInterpolator()
                            objectAnimator2.interpolator = LinearInterpolator()
                            nextAnimator = AnimatorSet()
                            nextAnimator!!.playTogether(objectAnimator, objectAnimator2)
                            nextAnimator!!.duration = 600
                        }
                        // Every second end of the pulse hands over to the follow-up bounce
                        if (reverseNext) {
                            reverseNext = false
                            // Trace from reverseNext false: the first end replays the pulse after
                            // 150 ms, which ends at 1150 ms; the second end starts the follow-up
                            // at 1350 ms, which ends at 1950 ms. The follow-up has no listener, so
                            // it goes no further on its own.
                            handler.postDelayed({ nextAnimator!!.start() }, 200)
                        } else {
                            handler.postDelayed({ pulseAnimator!!.start() }, 150)
                            reverseNext = true
                        }
                    }
                })
            } else {
                // Peak 1.15; repeatCount 1 plays each cycle twice, so 1000 ms per cycle makes 2000
                // ms in total.
                val objectAnimator4 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.15f, 1.0f))
                objectAnimator4.repeatCount = 1
                val objectAnimator5 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), *floatArrayOf(1.0f, 1.15f, 1.0f))
                objectAnimator5.repeatCount = 1
                pulseAnimator = AnimatorSet()
                pulseAnimator!!.interpolator = LinearInterpolator()
                pulseAnimator!!.playTogether(objectAnimator4, objectAnimator5)
                pulseAnimator!!.duration = 1000
            }
        }
        // Calling again while a pulse is playing neither restarts it nor queues another message.
        if (pulseAnimator!!.isStarted) {
            return
        }
        pulseAnimator!!.start()
        // With the default interval of 2500, the next restart comes 3950 ms later in the alternate
        // style and 4500 ms later otherwise.
        handler.sendEmptyMessageDelayed(0, (if (useAltStyle) 1450 else 2000) + zoomInterval)
    }

    fun stopAnimation() {
        // Removes queued what-0 messages, the only kind this class sends with
        // sendEmptyMessageDelayed.
        handler.removeMessages(0)
        if (pulseAnimator != null) {
            if (pulseAnimator!!.isStarted) {
                pulseAnimator!!.cancel()
            }
        }
    }
}
