// Stand-in for the analytics/ad-report SDK's callback interfaces (not served by any registry).
package AnalyticsHolder

/** Extra request parameters and headers the app gives the SDK. */
interface MapSource {
    fun getParams(): Map<String, Any>
    fun getHeaders(): Map<String, Any>
}

interface InitListener {
    fun onInitFinished()
}
