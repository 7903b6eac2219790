package app.dayStats

import app.response.ServerTimeSync
import app.storage.StepStore
import app.utils.truncateToHour

/** Step arithmetic: today's saved count, distance (cm) and calories (kcal) of a step count. */
object StepCalculator {
    private const val STRIDE_CM = 70.0
    private const val KCAL_PER_STEP = 0.04

    /** Today's count as last saved, so the service goes on from it. */
    fun calculateInitialSteps(): Int =
        StepStore.getInstance().get(ServerTimeSync.getTimeSinceRefresh().truncateToHour())

    fun toDistance(steps: Int): Double = steps * STRIDE_CM

    fun getDistance(steps: Int): Double = toDistance(steps)

    fun calculateCalories(steps: Int): Double = steps * KCAL_PER_STEP

    fun getCalorie(steps: Int): Double = calculateCalories(steps)

    /** Distance (cm) of the schedule's step goal [interval]; the dashboard shows it in km. */
    fun modeFor(interval: Int): Int = toDistance(interval).toInt()
}
