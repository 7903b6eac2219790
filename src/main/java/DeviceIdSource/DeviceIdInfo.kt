package DeviceIdSource

/** A source of the device's ids: Android ID, MAC address and OAID. */
interface DeviceIdInfo {
    fun getAndroidId(): String

    fun getMacAddress(): String

    fun getOAID(): String
}
