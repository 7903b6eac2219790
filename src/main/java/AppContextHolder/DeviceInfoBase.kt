package AppContextHolder

import ad.cluster.config.PrivacyConfig

/** The ad cluster's privacy values (PrivacyConfig), plus whether the build is a debug build and its build time. */
open class DeviceInfoBase : PrivacyConfig() {
    open fun isDebugBuild(): Boolean = false

    open fun getBuildTimeText(): String = ""
}
