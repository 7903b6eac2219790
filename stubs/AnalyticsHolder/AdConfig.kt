// Stand-in for the analytics/ad-report SDK's configuration (not served by any registry): only
// the members the app calls.
package AnalyticsHolder

class AdConfig(builder: Builder) {
    val appId: String? = builder.appId
    val channel: String? = builder.channel
    val defaultStrategy: String? = builder.defaultStrategy
    val debug: Boolean = builder.debug
    val filterEnabled: Boolean = builder.filterEnabled
    val reportEnabled: Boolean = builder.reportEnabled

    class Builder {
        var appId: String? = null
        var channel: String? = null
        var defaultStrategy: String? = null
        var debug = false
        var filterEnabled = false
        var reportEnabled = true

        fun setAppId(appId: String) = apply { this.appId = appId }
        fun setChannel(channel: String) = apply { this.channel = channel }
        fun setDefaultStrategy(strategy: String) = apply { this.defaultStrategy = strategy }
    }
}
