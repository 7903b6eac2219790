package app.checkin

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The dashboard's step ring: its progress, moved to a new step count with an animation. */
class StepRingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    fun animateTo(value: Int) {
        setProgress(value, true)
    }
}
