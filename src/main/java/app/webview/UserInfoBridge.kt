/*
 * Exposes a getUserInfo method to page JavaScript. It returns JSON holding the device build key
 * and the user_info_value resource, each stored under a decoded key name.
 */
package app.webview

import analytics.AnalyticsHolder
import android.webkit.JavascriptInterface
import config.DeviceInfo
import org.json.JSONObject
import provider.AppContext
import app.res.ResourceIds
import app.util.StringDecoder

/**
 * 供 WebView 调用的 JS 接口。
 * [getUserInfo] 返回包含设备标识和一项字符串资源的 JSON，出错时返回空字符串。
 */
class UserInfoBridge {

    @JavascriptInterface
    fun getUserInfo(): String {
        // Any exception while building the JSON gives an empty string instead of propagating to
        // the page.
        return try {
            val json = JSONObject().apply {
                val buildKeyName = StringDecoder.decode("", "")
                AnalyticsHolder.getInstance().prepare()
                put(buildKeyName, DeviceInfo.getBuildKey().toString())
                put(StringDecoder.decode("", ""), AppContext.instance.requireContext().resources.getString(ResourceIds.string.user_info_value))
            }
            json.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
