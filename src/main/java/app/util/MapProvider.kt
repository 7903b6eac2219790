/*
 * Returns a new, empty map for both the parameters and the headers on every call.
 */
package app.util

class MapProvider : AnalyticsHolder.MapSource {
    override fun getParams(): Map<String, Any> {
        return LinkedHashMap()
    }

    override fun getHeaders(): Map<String, Any> {
        return LinkedHashMap()
    }
}
