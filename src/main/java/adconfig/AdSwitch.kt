package adconfig

import app.config.BuildInfo

/**
 * The build's ad switches under the names the splash view model uses; the same three nested
 * checks MainActivity makes through app.config.BuildInfo (ads on, not test mode, not restricted).
 */
object AdSwitch {
    fun isAdEnabled(): Boolean = BuildInfo.isAdsEnabled()

    fun isSplashBlocked(): Boolean = BuildInfo.isTestMode()

    fun isAdFree(): Boolean = BuildInfo.isRestricted()
}
