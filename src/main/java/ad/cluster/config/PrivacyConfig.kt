/*
 * Base class that apps subclass to supply device identifiers, modes, credentials and a default
 * strategy. Every open member defaults to an empty string, zero, false or null. Several members
 * delegate to others, so overriding getOaid also changes getPublisherDid and oaid.
 */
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

    /** 默认策略 JSON */
    open val strategy: String? get() = null

    open fun isDebugBuild(): Boolean = false

    open fun getBuildTimeText(): String = ""

    open fun appKey(): String = ""

    open fun appSecret(): String = ""

    open fun userId(): String = ""

    /**
     * Delegates to userId, so overriding userId alone covers both names.
     */
    open fun getUserId(): String = userId()

    open fun channel(): String = ""

    open fun getPublisherDid(): String = getOaid()

    /**
     * These aliases are final, but each calls an overridable getter, so subclass values still come
     * through.
     */
    fun oaid(): String = getOaid()

    fun imei(): String = getImei()

    fun isAllowed(): Boolean = isPersonalizedAllowed()
}
