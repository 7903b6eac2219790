package app.dayStats

/** Step measures the day page shows. */
object AccelerometerSensor {
    /** The distance (cm) of [steps] steps. */
    fun ActivityLookup(steps: Int): Float = StepCalculator.toDistance(steps).toFloat()
}
