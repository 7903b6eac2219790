/*
 * Four-method callback interface whose nested object provides Java-callable static no-op versions
 * of onOpenTerms and onOpenPrivacy.
 */
package app.legal

interface LegalNavigator {
    fun onOpenTerms()
    fun onOpenPrivacy()
    fun onRetry()
    fun onDismiss2()

    object LegalNavigatorDefaults {
        @JvmStatic
        fun onOpenTerms(navigator: LegalNavigator) {}
        @JvmStatic
        fun onOpenPrivacy(navigator: LegalNavigator) {}
    }
}
