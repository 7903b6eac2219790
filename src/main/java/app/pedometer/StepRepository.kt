/*
 * Counts a step when the acceleration magnitude crosses above THRESHOLD, then counts none until it
 * drops below again. Counted steps must be at least MIN_STEP_MS apart. A magnitude exactly at
 * THRESHOLD changes nothing.
 */
package app.pedometer

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.sqrt

/** Counts steps from accelerometer readings: a step is a rise of the acceleration's magnitude over a threshold. */
class StepRepository {
    var listener: StepListener? = null
    private var steps = 0
    private var above = false
    private var lastStepAt = 0L

    /**
     * Sets the count that new steps add to; the crossing state and the last step time stay as they
     * are.
     */
    fun start(initialSteps: Int) {
        steps = initialSteps
    }

    val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
            val magnitude = sqrt(x * x + y * y + z * z)
            if (!above && magnitude > THRESHOLD) {
                above = true
                // Timestamps are in nanoseconds, so this gives milliseconds. A crossing 200 ms
                // after the last counted step is skipped (200 < 250), yet it still sets above, so
                // that peak is never counted.
                val now = event.timestamp / 1_000_000L
                if (now - lastStepAt >= MIN_STEP_MS) {
                    lastStepAt = now
                    steps++
                    listener?.onStepsChanged(steps)
                }
            } else if (above && magnitude < THRESHOLD) {
                above = false
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    companion object {
        private const val THRESHOLD = 11.5f
        private const val MIN_STEP_MS = 250L
    }
}
