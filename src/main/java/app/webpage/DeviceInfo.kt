package app.webpage

/**
 * 设备信息
 */
interface DeviceInfo {

    /**
     * 获取 android id
     */
    fun getAndroidId(): String

    /**
     * 获取 MAC 地址
     */
    fun getMacAddress(): String

    /**
     * 获取 OA ID
     */
    fun getOAID(): String
}
