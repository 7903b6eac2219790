package app.flags

/**
 * Process-wide on/off switch.
 */
object FeatureFlags {
    var enabled = false
}
