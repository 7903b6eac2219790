/*
 * Holds app settings built through a nested Builder. Each ClusterConfig copies its Builder's
 * fields once when it is constructed, so Builder changes made afterwards don't reach configs
 * already built. The Builder has two setter styles: with* methods return the Builder for chaining,
 * and set* methods return nothing. Several properties are also exposed under a second getter name
 * that returns the same value.
 */
package ad.cluster.config

import org.json.JSONObject

class ClusterConfig(builder: Builder) {
    val debug = builder.debug
    val defaultStrategy = builder.defaultStrategy
    val privacyConfig = builder.privacyConfig

    /**
     * Taken from the builder field named channel, which holds the ActivityGetter; the channel
     * string lives in channel2.
     */
    val activityGetter = builder.channel

    val trackListener = builder.trackListener

    val gromoreConfig:JSONObject?= builder.gromoreConfig

    val appName=builder.appName

    /**
     * The channel string, from builder field channel2 as set by withChannel or setChannel.
     */
    val channel=builder.channel2

    /**
     * Same object as activityGetter, returned on each access.
     */
    val activityProvider: ActivityGetter? get() = activityGetter

    val customLocalConfig: JSONObject? get() = gromoreConfig

    /**
     * Same object as privacyConfig; never null because the Builder always has a PrivacyConfig.
     */
    val appConfig: PrivacyConfig get() = privacyConfig


    class Builder {
        internal var debug: Boolean = false
        internal var defaultStrategy: Boolean = false
        /**
         * Defaults to a base PrivacyConfig whose getters return empty strings, zero, false or
         * null.
         */
        internal var privacyConfig: PrivacyConfig = PrivacyConfig()

        /**
         * Despite its name, this holds the ActivityGetter, not the channel string.
         */
        internal var channel: ActivityGetter? = null
        internal var trackListener: TrackListener? = null
        internal var gromoreConfig: JSONObject? = null

        /**
         * Stays an empty string unless withChannel or setChannel is called.
         */
        internal var channel2: String = ""
        internal var appName: String = ""

        /**
         * Can be called repeatedly; each call reads the Builder's current fields into a new
         * config.
         */
        fun build(): ClusterConfig {
            return ClusterConfig(this)
        }

        fun withDebug(isDebug: Boolean): Builder {
            this.debug = isDebug
            return this
        }

        fun setDebug(debug: Boolean) {
            this.debug = debug
        }

        fun withDefaultStrategy(defaultStrategy: Boolean): Builder {
            this.defaultStrategy = defaultStrategy
            return this
        }

        fun setDefaultStrategy(defaultStrategy: Boolean) {
            this.defaultStrategy = defaultStrategy
        }

        fun withGromoreConfig(gromoreCustomLocalConfig: JSONObject?): Builder {
            this.gromoreConfig = gromoreCustomLocalConfig
            return this
        }

        fun setGromoreConfig(gromoreConfig: JSONObject?) {
            this.gromoreConfig = gromoreConfig
        }
        fun withPrivacyConfig(privacyConfig: PrivacyConfig): Builder {
            this.privacyConfig = privacyConfig
            return this
        }

        fun setPrivacyConfig(privacyConfig: PrivacyConfig) {
            this.privacyConfig = privacyConfig
        }


        /**
         * Takes a non-null getter, while setActivityGetter also accepts null to clear it.
         */
        fun withActivityGetter(activityGetter: ActivityGetter): Builder {
            this.channel = activityGetter
            return this
        }

        fun setActivityGetter(activityGetter: ActivityGetter?) {
            this.channel = activityGetter
        }


        fun withAppName(appName: String): Builder {
            this.appName = appName
            return this
        }

        fun setAppName(appName: String) {
            this.appName = appName
        }

        fun withChannel(channel: String): Builder {
            this.channel2 = channel
            return this
        }

        fun setChannel(channel: String) {
            this.channel2 = channel
        }

        fun withTrackListener(trackListener: TrackListener): Builder {
            this.trackListener = trackListener
            return this
        }

        fun setTrackListener(trackListener: TrackListener?) {
            this.trackListener = trackListener
        }

    }
}
