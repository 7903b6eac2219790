package app.dayStats

/** Posted by StepCounterService with today's step count. */
data class ProgressEvent(val stepCount: Int) {
    // Name some subscribers read the count by.
    val type: Int get() = stepCount
}
