package app.utils

import kotlin.math.abs

object ClickThrottle {

    const val INTERVAL_MS = 500L

    @JvmField
    var lastClickTime = 0L

    // Passes when more than INTERVAL_MS has elapsed since the last accepted click.
    fun tryPass(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - lastClickTime) > INTERVAL_MS) {
            lastClickTime = currentTime
            return true
        }
        return false
    }

    // Same as tryPass, but also passes when exactly INTERVAL_MS has elapsed.
    fun tryPassAtBoundary(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - lastClickTime) < INTERVAL_MS) {
            return false
        }
        lastClickTime = currentTime
        return true
    }
}
