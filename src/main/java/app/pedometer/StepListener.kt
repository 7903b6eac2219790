/*
 * Receives the new step total each time StepRepository counts a step.
 */
package app.pedometer

interface StepListener {
    fun onStepsChanged(steps: Int)
}
