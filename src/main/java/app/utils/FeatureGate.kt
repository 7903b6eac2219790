package app.utils

/** The gate the screens and dialogs read before they mark their window secure (FLAG_SECURE). */
class FeatureGate {
    var allowed = false

    fun isAllowed(): Boolean = allowed

    companion object {
        val instance = FeatureGate()
    }
}
