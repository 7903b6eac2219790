package ad.cluster.config

open class PrivacyConfig {
    open fun getImei(): String {
        return ""
    }

    open fun getOaid(): String {
        return ""
    }

    open fun getAndroidId(): String {
        return ""
    }

    open fun getMacAddress(): String {
        return ""
    }

    open fun getImsi(): String {
        return ""
    }

    open fun getLocationMode(): Int {
        return 0
    }

    open fun isPersonalizedAllowed(): Boolean {
        return false
    }

    open fun getSerialNumber(): String {
        return ""
    }

    open fun getAppListMode(): Int {
        return 0
    }

    open fun getDeviceName(): String {
        return ""
    }

}
