/*
 * Gives the dialog appear animator, the pulse animator and the hand-wave animator extra names as
 * top-level functions, View extensions and AnimationUtil members.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View

// The layer (dialog body) animators under the names their callers use: the appear animation.

fun createLayerAnimator(view: View): Animator = createDialogAppearAnimator(view)

@JvmName("createLayerAnimatorOf")
fun View.createLayerAnimator(): Animator = createDialogAppearAnimator(this)

fun View.createCoinLayerAnimator(): Animator = createDialogAppearAnimator(this)

@JvmName("createHandWaveAnimatorOf")
fun View.createHandWaveAnimator(waveView: View): AnimatorSet = createHandWaveAnimator(this, waveView)

object AnimationUtil {
    fun createPulseAnimator(vararg views: View): Animator = app.animation.createPulseAnimator(*views)

    fun createHandWaveAnimator(handView: View, waveView: View): AnimatorSet =
        app.animation.createHandWaveAnimator(handView, waveView)

    fun createLayerAnimator(view: View): Animator = createDialogAppearAnimator(view)
}
