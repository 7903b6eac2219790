package AppContextHolder

import ad.cluster.config.PrivacyConfig

/** The ad cluster's privacy values (PrivacyConfig), plus whether the build is a debug build and its build time. */
open class DeviceInfoBase : PrivacyConfig() {
    override fun isDebugBuild(): Boolean = false

    override fun getBuildTimeText(): String = ""
}
