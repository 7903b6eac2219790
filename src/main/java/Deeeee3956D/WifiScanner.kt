/*
 * Reads Wi-Fi scan results and the Wi-Fi on/off state through the WifiManager of the application
 * context, and requests a change to that state. Each call looks the service up again.
 */
package Deeeee3956D

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import provider.AppContext
import app.util.StringDecoder

object WifiScanner {
    @SuppressLint("MissingPermission")
    fun getUniqueScanResults(): List<ScanResult>? {
        // The service name passed to getSystemService comes from StringDecoder.
        val wifiManager = AppContext.ContextHolder.getLazyInstance().requireContext()
            .getApplicationContext().getSystemService(StringDecoder.decode("", "")) as WifiManager
        val scanResults = wifiManager.getScanResults()
        if (scanResults == null) {
            return null
        }
        val validResults: MutableList<ScanResult> = ArrayList()
        // Results with an empty SSID are dropped. Then only the first result for each SSID is
        // kept, in scan order, so [A, "", A, B] becomes [A, B].
        for (s in scanResults) {
            if (s.SSID.length > 0) {
                validResults.add(s)
            }
        }
        val seenSSIDs: MutableSet<CharSequence> = HashSet()
        val uniqueResults: MutableList<ScanResult> = ArrayList()
        for (result in validResults) {
            if (seenSSIDs.add(result.SSID)) {
                uniqueResults.add(result)
            }
        }
        return uniqueResults
    }

    fun isWifiEnabled2(): Boolean {
        val wifiManager = AppContext.ContextHolder.getLazyInstance().requireContext()
            .getApplicationContext().getSystemService(StringDecoder.decode("", "")) as WifiManager
        return wifiManager.isWifiEnabled()
    }

    fun setWifiEnabled2(enable: Boolean): Boolean {
        val wifiManager = AppContext.ContextHolder.getLazyInstance().requireContext()
            .getApplicationContext().getSystemService(StringDecoder.decode("", "")) as WifiManager
        // Returns whatever WifiManager.setWifiEnabled reports.
        return wifiManager.setWifiEnabled(enable)
    }
}
