/*
 * Builds the settings for a splash ad request in layers: screen-sized defaults first, then
 * server-supplied IDs and currency, then optional local overrides. The constructor fills in
 * defaults and calls applyServerConfig, so server values are in place before any local apply
 * method runs. applyLocalExtras, applyLocalNetwork and applyRequestInfo each run applyLocalFields
 * first (dimensions, price, title, description) and then read their own keys. applySize turns a
 * size key into pixel dimensions before local dimensions override them. Malformed or wrongly typed
 * local values are skipped silently and leave the earlier value in place.
 */
package ad.bid.request

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.anythink.core.api.ATAdConst
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo
import ad.cluster.config.AppGlobals
import org.json.JSONObject
import app.util.StringDecoder

/**
 * 开屏广告请求配置。
 *
 * 统一管理服务端广告 ID、开屏尺寸和本地覆盖参数，并提供不同类型的本地配置解析入口。
 */
class SplashConfig(
    context: Context,
    mediationServerInfo: Map<String, Any?>
) {
    /** 服务端下发的广告位 ID。 */
    var appId: String?

    /** 服务端下发的广告规格 Key。 */
    var sizeKey: String?

    /** 开屏广告布局类型。 */
    var layoutType: Int

    /** 开屏广告展示宽度，单位像素。 */
    var width: Int

    /** 开屏广告展示高度，单位像素。 */
    var height: Int

    /** 网络名称。 */
    var networkName: String?

    /** 本地参数传入的缓存开关。 */
    var cached = false

    /** 本地参数传入的品牌标识。 */
    var logo: Bitmap? = null

    /** 本地参数传入的网络排序。 */
    var sortOrder: Int = -1

    /** 本地参数传入的广告标题。 */
    var title: String?

    /** 本地参数传入的广告描述。 */
    var description: String?

    /** 请求里的用户 id：本地参数的第一项（标题位） */
    val userId: String? get() = title

    /** 本地参数中携带的价格。 */
    var price: Int

    /** 服务端参数中携带的货币类型。 */
    var currency: ATAdConst.CURRENCY

    /** 上下文对象。 */
    private val appContext: Context? = context.applicationContext

    /** 开屏请求超时时间。 */
    var timeoutMs: Int = 0

    /** 开屏广告请求信息对象。用于承载网络广告源的请求参数。 */
    var requestInfo: MediationSplashRequestInfo? = null

    /**
     * applyServerConfig runs last, so server values replace these defaults; when the server map
     * lacks its key, every default stays.
     */
    init {
        currency = ATAdConst.CURRENCY.RMB
        price = -1 // 置为非法价格
        appId = StringDecoder.decode("", "")
        sizeKey = StringDecoder.decode("", "")
        layoutType = 1
        networkName = ""
        title = ""
        description = ""
        // 默认使用屏幕尺寸（以像素为单位），可被服务端下发的 sizeKey 或本地指定的尺寸覆盖
        width = context.resources.displayMetrics.widthPixels
        height = context.resources.displayMetrics.heightPixels
        applyServerConfig(mediationServerInfo)
    }

    /**
     * Maps sizeKey to a fixed dp size, converts it with AppGlobals.dpToPx and truncates it to Int.
     * A non-empty key that matches no case falls back to 320×50 dp, while an empty or null key
     * keeps the current width and height.
     */
    fun applySize(localMap: Map<String, Any>) {
        if (!TextUtils.isEmpty(sizeKey)) {
            when (sizeKey) {
                StringDecoder.decode("", "") -> {
                    width = AppGlobals.dpToPx(320f).toInt()
                    height = AppGlobals.dpToPx(50f).toInt()
                }
                StringDecoder.decode("", "") -> {
                    width = AppGlobals.dpToPx(320f).toInt()
                    height = AppGlobals.dpToPx(50f).toInt()
                }
                StringDecoder.decode("", "") -> {
                    width = AppGlobals.dpToPx(320f).toInt()
                    height = AppGlobals.dpToPx(100f).toInt()
                }
                StringDecoder.decode("", "") -> {
                    width = AppGlobals.dpToPx(300f).toInt()
                    height = AppGlobals.dpToPx(250f).toInt()
                }
                StringDecoder.decode("", "") -> {
                    width = AppGlobals.dpToPx(468f).toInt()
                    height = AppGlobals.dpToPx(60f).toInt()
                }
                StringDecoder.decode("", "") -> {
                    width = AppGlobals.dpToPx(728f).toInt()
                    height = AppGlobals.dpToPx(90f).toInt()
                }
                else -> {
                    width = AppGlobals.dpToPx(320f).toInt()
                    height = AppGlobals.dpToPx(50f).toInt()
                }
            }
        }
        // This runs after the size table, so explicit local width and height take precedence over
        // it; an invalid local value is reverted to the size the table just set.
        applyDimensions(localMap)
    }

    /**
     * JSONObject.optString returns an empty string for a missing key, so a present object without
     * these keys clears appId and sizeKey instead of keeping them; a null object changes nothing.
     */
    fun parseServerJson(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            val tempAppId = jsonObject.optString(StringDecoder.decode("", ""))
            val tempSize = jsonObject.optString(StringDecoder.decode("", ""))
            appId = tempAppId
            sizeKey = tempSize
        }
    }

    fun applyLocalOverrides(localMap: Map<String, Any?>) {
        applyLocalFields(localMap)
    }

    /**
     * Price must be a whole-number string: "12" sets 12, but "12.5", or a null value (which
     * becomes "null"), throws and leaves price at its prior value, -1 by default. Title and
     * description are replaced only by non-empty values.
     */
    fun applyLocalFields(localMap: Map<String, Any?>) {
        applyDimensions(localMap)

        try {
            if (localMap.containsKey(StringDecoder.decode("", ""))) {
                price = localMap[StringDecoder.decode("", "")].toString().toInt()
            }
        } catch (e: Throwable) {
        }

        val tempTitle = localMap[StringDecoder.decode("", "")]?.toString() ?: ""
        val tempDescription = localMap[StringDecoder.decode("", "")]?.toString() ?: ""

        if (!TextUtils.isEmpty(tempTitle)) title = tempTitle
        if (!TextUtils.isEmpty(tempDescription)) description = tempDescription
    }

    fun applyLocalExtras(localMap: Map<String, Any>) {
        applyLocalFields(localMap)

        val tempCached = localMap[StringDecoder.decode("", "")]
        val tempLogo = localMap[StringDecoder.decode("", "")]
        val tempTimeout = localMap[StringDecoder.decode("", "")]

        // Each extra is accepted only with its exact runtime type, so a timeout passed as a Long
        // or as the string "3000" is ignored and timeoutMs keeps its previous value.
        if (tempCached is Boolean) cached = tempCached.toString().toBoolean()
        if (tempLogo is Bitmap) logo = tempLogo
        if (tempTimeout is Int) timeoutMs = tempTimeout.toString().toInt()
    }

    fun applyLocalNetwork(localMap: Map<String, Any>) {
        applyLocalFields(localMap)

        val tempNetwork = localMap[StringDecoder.decode("", "")]?.toString() ?: ""
        val tempSort = localMap[StringDecoder.decode("", "")]?.toString() ?: ""

        if (!TextUtils.isEmpty(tempNetwork)) networkName = tempNetwork
        try {
            // A sort value that is not an integer string, such as "2.0", throws and is swallowed,
            // so sortOrder stays at -1 or at its last valid value.
            if (!TextUtils.isEmpty(tempSort)) sortOrder = tempSort.toInt()
        } catch (e: Throwable) {
        }
    }

    /**
     * Without the top-level key this returns before the currency check too, so currency keeps its
     * current value. Otherwise the key's value is turned into a string and parsed as JSON, and its
     * nested object goes to parseServerJson; if that object is missing, null is passed and nothing
     * changes.
     */
    fun applyServerConfig(serverMap: Map<String, Any?>) {
        if (!serverMap.containsKey(StringDecoder.decode("", ""))) return

        val serverStr = serverMap[StringDecoder.decode("", "")].toString()
        try {
            parseServerJson(JSONObject(serverStr).optJSONObject(StringDecoder.decode("", "")))
        } catch (e: Throwable) {
            // Invalid JSON only prints the stack trace, and the currency lookup below still runs.
            e.printStackTrace()
        }
        try {
            val tempCurrency = serverMap[StringDecoder.decode("", "")]
            // Only an ATAdConst.CURRENCY instance is accepted; a currency name given as a string
            // is ignored.
            if (tempCurrency != null && tempCurrency is ATAdConst.CURRENCY) {
                currency = tempCurrency
            }
        } catch (e: Throwable) {
        }
    }

    fun applyRequestInfo(localMap: Map<String, Any>) {
        applyLocalFields(localMap)
        try {
            if (localMap.containsKey(StringDecoder.decode("", ""))) {
                val tempInfo = localMap[StringDecoder.decode("", "")]
                // requestInfo is replaced only by a MediationSplashRequestInfo; any other value
                // leaves the previous object, which is null by default.
                if (tempInfo is MediationSplashRequestInfo) {
                    requestInfo = tempInfo
                }
            }
        } catch (e: Throwable) {
        }
    }

    // 宽度须大于 0、高度须不小于 0，否则恢复原值
    fun applyDimensions(localMap: Map<String, Any?>) {
        // These locals shadow the width and height properties, which is why the assignments below
        // use this. A null width value becomes the string "null", fails to parse and leaves width
        // unchanged.
        val width = if (localMap.containsKey(StringDecoder.decode("", ""))) {
            localMap[StringDecoder.decode("", "")].toString()
        } else ""

        // The first height key takes priority, and the second is read only when the first is
        // absent.
        val height = when {
            localMap.containsKey(StringDecoder.decode("", "")) ->
                localMap[StringDecoder.decode("", "")]

            localMap.containsKey(StringDecoder.decode("", "")) ->
                localMap[StringDecoder.decode("", "")]

            else -> null
        }

        // The snapshot is taken before parsing, so validation reverts to the values from before
        // this call: a width of 1080 followed by a local "0" ends up at 1080 again.
        val currentWidth = this.width
        val currentHeight = this.height

        try {
            if (!TextUtils.isEmpty(width)) {
                // Parsing through Double accepts decimal strings and truncates them: "320.7" gives
                // 320 and "1e3" gives 1000.
                this.width = width.toDouble().toInt()
            }
        } catch (e: Throwable) {
        }

        if (height != null) {
            try {
                this.height = height.toString().toDouble().toInt()
            } catch (e: Throwable) {
            }
        }
        if (this.width <= 0) {
            this.width = currentWidth
        }
        if (this.height < 0) {
            this.height = currentHeight
        }
    }
}
