package animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** One idle "shake": the view grows from [minScale] to [maxScale] and back while it rocks by [degrees]. Not started. */
fun View.createScaleShakeAnimator(minScale: Float, maxScale: Float, degrees: Float, duration: Long): Animator {
    val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, minScale, maxScale, 1f)
    val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, minScale, maxScale, 1f)
    val rotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -degrees, degrees, -degrees, degrees, 0f)
    return AnimatorSet().apply {
        playTogether(scaleX, scaleY, rotation)
        this.duration = duration
    }
}
