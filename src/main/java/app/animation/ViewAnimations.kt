/*
 * Builds value animators whose update listeners write the animated float straight into view
 * properties, plus a keyframe scale-and-rotate shake. Each create function wires its listener to
 * one of the apply functions. Those functions cast animatedValue to Float and set scale, alpha or
 * translation. The pulse and hand-wave animators repeat forever, so cancelOnDestroy lets a
 * lifecycle owner stop them when it is destroyed. No function here starts an animator.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Cancels [animators], in this order, when this owner is destroyed. */
fun LifecycleOwner.cancelOnDestroy(vararg animators: Animator) = lifecycle.addObserver(
    LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) animators.forEach { it.cancel() } },
)

/**
 * Each of the four Update functions forwards its arguments unchanged to the matching apply
 * function, so the per-frame effect is identical.
 */
fun applyScaleUpdate(
    view: View,
    valueAnimator: ValueAnimator
) = applyScale(view, valueAnimator)

fun applyTranslationUpdate(
    view: View,
    valueAnimator: ValueAnimator
) = applyTranslation(view, valueAnimator)

fun applyScaleAlphaUpdate(
    view: View,
    valueAnimator: ValueAnimator
) = applyScaleAlpha(view, valueAnimator)

fun applyScaleToViewsUpdate(
    views: Array<out View>,
    valueAnimator: ValueAnimator
) = applyScaleToViews(views, valueAnimator)

fun createPulseAnimator(vararg buttonViews: View): Animator {
    // Runs from 1.0 to 0.9 and back, 350 ms each way, so one full pulse takes 700 ms. With the
    // infinite repeat the animator never ends on its own and must be cancelled.
    val objectAnimator = ValueAnimator
        .ofFloat(1.0f, 0.9f)
        .apply {
            // Every view receives the same value on each frame, so all the views pulse in sync.
            addUpdateListener { animation -> applyScaleToViews(buttonViews, animation) }
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }

    return objectAnimator
}

fun applyScaleToViews(buttonViews: Array<out View>, valueAnimator: ValueAnimator) {
    // The cast holds for animators built with ofFloat, as every one in this file is; an animator
    // producing another type would throw here. An empty array sets nothing.
    val animatedValue = valueAnimator.animatedValue as Float
    buttonViews.forEach {
        it.scaleX = animatedValue
        it.scaleY = animatedValue
    }
}

fun createDialogAppearAnimator(dialogView: View): Animator {
    // Starts at 30% size and opacity. OvershootInterpolator pushes the value briefly past 1.0
    // before it settles at 1.0 after 300 ms, giving a pop-in.
    val objectAnimator = ValueAnimator
        .ofFloat(0.3f, 1.0f)
        .apply {
            addUpdateListener { animation -> applyScaleAlpha(dialogView, animation) }
            interpolator = OvershootInterpolator()
            duration = 300
        }

    return objectAnimator
}

/**
 * One value drives scale and alpha together, so the view fades in as it grows.
 */
fun applyScaleAlpha(view: View, valueAnimator: ValueAnimator) {
    val animatedValue = valueAnimator.animatedValue as Float
    view.scaleX = animatedValue
    view.scaleY = animatedValue
    view.alpha = animatedValue
}

fun createHandWaveAnimator(handView: View, waveView: View): AnimatorSet {
    // Shrinks the wave view from full size to nothing and back, 350 ms each way, without end.
    val objectAnimator1 = ValueAnimator
        .ofFloat(1.0f, 0.0f)
        .apply {
            addUpdateListener { animation -> applyScale(waveView, animation) }
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }

    // Given a single value, ofFloat treats 50 as the end value. The hand moves diagonally because
    // applyTranslation writes the same pixel offset to X and Y.
    val objectAnimator2 = ValueAnimator
        .ofFloat(50f)
        .apply {
            addUpdateListener { animation -> applyTranslation(handView, animation) }
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }

    val animatorSet = AnimatorSet()
    // with starts both animators together. Their equal durations and repeat settings keep them in
    // phase, so the wave shrinks as the hand moves out. The set never finishes unless it is
    // cancelled.
    animatorSet
        .play(objectAnimator2)
        .with(objectAnimator1)

    return animatorSet
}

/**
 * Scales both axes equally; used by the hand-wave animator and by applyScaleUpdate.
 */
fun applyScale(view: View, valueAnimator: ValueAnimator) {
    val animatedValue = valueAnimator.animatedValue as Float
    view.scaleX = animatedValue
    view.scaleY = animatedValue
}

fun applyTranslation(view: View, valueAnimator: ValueAnimator) {
    val animatedValue = valueAnimator.animatedValue as Float
    view.translationX = animatedValue
    view.translationY = animatedValue
}

/**
 * Shrinks, grows, then returns to scale 1 while rotating side to side. For example, smallScale
 * 0.9, largeScale 1.1 and 800 ms shrink the view to 0.9 by 200 ms and grow it to 1.1 by 400 ms. It
 * holds that size until 600 ms and is back at 1.0 at 800 ms.
 */
fun createScaleShakeAnimator(
    view: View,
    smallScale: Float,
    largeScale: Float,
    rotationAngle: Float,
    animationDuration: Long
): Animator {
    val scaleXValuesHolder =
        PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f, 1.0f),
            Keyframe.ofFloat(1f / 4, smallScale),
            Keyframe.ofFloat(2f / 4, largeScale),
            Keyframe.ofFloat(3f / 4, largeScale),
            Keyframe.ofFloat(1f, 1.0f)
        )

    val scaleYValuesHolder =
        PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 1.0f),
            Keyframe.ofFloat(1f / 4, smallScale),
            Keyframe.ofFloat(2f / 4, largeScale),
            Keyframe.ofFloat(3f / 4, largeScale),
            Keyframe.ofFloat(1f, 1.0f)
        )

    // Peaks alternate every tenth of the run, starting and ending at -rotationAngle before
    // returning to 0. At 800 ms each swing takes 80 ms.
    val rotationValuesHolder = PropertyValuesHolder.ofKeyframe(
        View.ROTATION,
        Keyframe.ofFloat(0f, 0.0f),
        Keyframe.ofFloat(0.1f, -rotationAngle),
        Keyframe.ofFloat(0.2f, rotationAngle),
        Keyframe.ofFloat(0.3f, -rotationAngle),
        Keyframe.ofFloat(0.4f, rotationAngle),
        Keyframe.ofFloat(0.5f, -rotationAngle),
        Keyframe.ofFloat(0.6f, rotationAngle),
        Keyframe.ofFloat(0.7f, -rotationAngle),
        Keyframe.ofFloat(0.8f, rotationAngle),
        Keyframe.ofFloat(0.9f, -rotationAngle),
        Keyframe.ofFloat(1f, 0.0f)
    )
    // Returned unstarted, so the caller decides when to start it and can attach listeners first.
    return ObjectAnimator.ofPropertyValuesHolder(view, scaleXValuesHolder, scaleYValuesHolder, rotationValuesHolder).apply {
        duration = animationDuration
    }
}
