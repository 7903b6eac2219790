/*
 * Reports the device's build brand and model, plus the Wi-Fi IP and MAC addresses taken from the
 * WifiManager's current connection info.
 */
package app.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import app.util.StringDecoder

class DeviceInfo {

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getIpAddress2(context: Context): String {
        val wifiService = context.applicationContext
            .getSystemService(StringDecoder.decode("", "")) as WifiManager
        val wifiInfo = wifiService.connectionInfo
        // ipAddress packs the IPv4 address low byte first, so masking successive bytes gives the
        // octets in order: 0x0100A8C0 yields 192, 168, 0, 1, which are passed to the decoded
        // format string.
        val ip = wifiInfo.ipAddress
        return String.format(
            StringDecoder.decode("", ""),
            ip and 0xff,
            ip shr 8 and 0xff,
            ip shr 16 and 0xff,
            ip shr 24 and 0xff,
        )
    }

    fun getMacAddress2(context: Context): String {
        val wifiService = context.applicationContext
            .getSystemService(StringDecoder.decode("", "")) as WifiManager
        return wifiService.connectionInfo.macAddress
    }
}
