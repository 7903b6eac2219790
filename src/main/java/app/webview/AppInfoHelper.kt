/*
 * Builds a byte payload from decoded text pieces and the device build key. It opens the URL held
 * in the web_page_url resource in WebPageActivity, and attaches that payload only when matchesUrl
 * accepts the URL. showMessage calls buildKeyBytes itself.
 */
package app.webview

import analytics.AnalyticsHolder
import android.content.Context
import config.DeviceInfo
import config.matchesUrl
import app.res.ResourceIds
import app.util.StringDecoder
import app.webpage.WebPageActivity

/**
 * 拼接提交给网页的数据字节，并用 WebPageActivity 打开资源中配置的地址。
 */
object AppInfoHelper {

    @JvmField
    val SOURCE_KEY: String = StringDecoder.decode("", "")

    /**
     * 由固定文本、两个固定值和设备标识拼接而成，返回 UTF-8 字节。
     */
    fun buildKeyBytes(): ByteArray {
        AnalyticsHolder.getInstance().prepare()
        val buildKey = DeviceInfo.getBuildKey().toString()
        val firstValue = StringDecoder.decode("", "")
        val secondValue = StringDecoder.decode("", "")
        // The pieces are joined in a fixed order: a decoded prefix, firstValue, a decoded
        // separator, secondValue, another decoded piece, then the build key. The whole string is
        // then encoded as UTF-8.
        val full = (StringDecoder.decode("", "") + firstValue + StringDecoder.decode("", "") + secondValue
                + StringDecoder.decode("", "") + buildKey).toByteArray(Charsets.UTF_8)
        return full
    }

    fun showMessage(activity: Context) {
        val url = activity.resources.getString(ResourceIds.string.web_page_url)
        // 仅当地址匹配时才附带数据打开
        if (matchesUrl(
                position = "", line = url, builder = "", manager = "",
                receiver = url, isVisible = false
            )) {
            WebPageActivity.open(activity, url, data = buildKeyBytes())
        } else {
            WebPageActivity.open(activity, url)
        }
    }
}
