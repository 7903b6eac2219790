/*
 * Builds shake animators for a view from keyframe tracks placed on a 0-to-1 fraction of the run
 * time. One shake moves the view sideways by a distance read from resources. The other combines a
 * uniform scale pulse with a side-to-side rotation, and createShake is that rotation shake with a
 * factor of 1. Nothing here starts or keeps an animator, so callers own starting, listening and
 * cancelling.
 */
package app.animation

import app.res.ResourceIds
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

object ShakeAnimations {

    /**
     * Creates a horizontal "error" shake translation,
     * alternating left and right, then back to center.
     * Duration: 500ms
     */
    fun createTranslationShake(view: View): ObjectAnimator {
        // getDimension returns the offset already converted to pixels, the unit translationX uses.
        val amplitude = view.resources.getDimension(ResourceIds.Dimen.shakeOffset)

        // After the first 0.1 the view swings every 0.16 of the run. At 500 ms that is 50 ms out
        // to the left, five 80 ms swings ending on the right at 450 ms, and a final 50 ms back to
        // 0.
        val translationX = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.1f, -amplitude),  // Left
            Keyframe.ofFloat(0.26f, amplitude),  // Right
            Keyframe.ofFloat(0.42f, -amplitude),  // Left
            Keyframe.ofFloat(0.58f, amplitude),  // Right
            Keyframe.ofFloat(0.74f, -amplitude),  // Left
            Keyframe.ofFloat(0.9f, amplitude),  // Right
            Keyframe.ofFloat(1f, 0f)  // Center
        )

        return ObjectAnimator.ofPropertyValuesHolder(view, translationX).setDuration(500L)
    }

    /**
     * Creates shake animation
     * @return the object animator
     */
    fun createShake(view: View): ObjectAnimator? {
        // A factor of 1 keeps the rotation peaks at plus or minus 3 degrees.
        return createShakeWithFactor(view, 1f)
    }

    /**
     * Creates shake animation
     * @param rotationFactor represents the rotation factor
     * @return the object animator
     */
    fun createShakeWithFactor(view: View, rotationFactor: Float): ObjectAnimator {
        // Over the 1000 ms run the scale dips to 0.9 by 100 ms and holds until 200 ms. It then
        // rises to 1.1 by 300 ms, holds until 900 ms and returns to 1.0 at the end.
        val scaleXValuesHolder =
            PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(1f / 10, 0.9f),
                Keyframe.ofFloat(2f / 10, 0.9f),
                Keyframe.ofFloat(3f / 10, 1.1f),
                Keyframe.ofFloat(4f / 10, 1.1f),
                Keyframe.ofFloat(5f / 10, 1.1f),
                Keyframe.ofFloat(6f / 10, 1.1f),
                Keyframe.ofFloat(7f / 10, 1.1f),
                Keyframe.ofFloat(8f / 10, 1.1f),
                Keyframe.ofFloat(9f / 10, 1.1f),
                Keyframe.ofFloat(1f, 1.0f)
            )

        // These keyframes must stay identical to scaleXValuesHolder, or the view would stretch
        // unevenly instead of scaling uniformly.
        val scaleYValuesHolder =
            PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(1f / 10, 0.9f),
                Keyframe.ofFloat(2f / 10, 0.9f),
                Keyframe.ofFloat(3f / 10, 1.1f),
                Keyframe.ofFloat(4f / 10, 1.1f),
                Keyframe.ofFloat(5f / 10, 1.1f),
                Keyframe.ofFloat(6f / 10, 1.1f),
                Keyframe.ofFloat(7f / 10, 1.1f),
                Keyframe.ofFloat(8f / 10, 1.1f),
                Keyframe.ofFloat(9f / 10, 1.1f),
                Keyframe.ofFloat(1f, 1.0f)
            )

        // Every peak is 3 degrees times rotationFactor, held to the left from 0.1 to 0.2 and then
        // flipping sign each tenth. A factor of 2 swings between -6 and 6 degrees, 0 leaves only
        // the scale pulse, and a negative factor mirrors the direction.
        val rotationValuesHolder = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0.0f),
            Keyframe.ofFloat(0.1f, -3.0f * rotationFactor),
            Keyframe.ofFloat(0.2f, -3.0f * rotationFactor),
            Keyframe.ofFloat(0.3f, 3.0f * rotationFactor),
            Keyframe.ofFloat(0.4f, -3.0f * rotationFactor),
            Keyframe.ofFloat(0.5f, 3.0f * rotationFactor),
            Keyframe.ofFloat(0.6f, -3.0f * rotationFactor),
            Keyframe.ofFloat(0.7f, 3.0f * rotationFactor),
            Keyframe.ofFloat(0.8f, -3.0f * rotationFactor),
            Keyframe.ofFloat(0.9f, 3.0f * rotationFactor),
            Keyframe.ofFloat(1f, 0.0f)
        )
        // All three holders share one animator, so scale and rotation follow the same clock and
        // interpolator and cannot drift apart.
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            scaleXValuesHolder,
            scaleYValuesHolder,
            rotationValuesHolder
        ).setDuration(1000)
    }
}
