/*
 * Reads the mediation ECPM record from a supported CSJ ad object and copies its fields into a new
 * map under keys decoded by StringDecoder. Native ads also get their media extra info. The key
 * fields hold decoded strings, while extractEcpmInfo decodes its own keys again on each call.
 */
package ad.bid.request

import app.util.StringDecoder

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/**
 * 从穿山甲 CSJ 广告对象（Splash / FullScreen / RewardVideo / NativeExpress / Feed）中提取 ECPM 信息，
 * TTNativeAd 另附媒体扩展信息。
 */
internal object AdEcpmExtractor {

    @JvmField
    val sdkNameKey = StringDecoder.A148vvAvvv2("", "")
    @JvmField
    val slotIdKey = StringDecoder.A148vvAvvv2("", "")
    @JvmField
    val ecpmKey = StringDecoder.A148vvAvvv2("", "")
    @JvmField
    val requestIdKey = StringDecoder.A148vvAvvv2("", "")
    @JvmField
    val reqBiddingTypeKey = StringDecoder.A148vvAvvv2("", "")

    /**
     * Returns an empty map when the object is null, of another type, or has no showEcpm value. It
     * returns null if any step throws, so callers must handle both an empty map and null.
     */
    fun extractEcpmInfo(adObject: Any?): Map<String, Any?>? {
        return try {
            val ecpmInfo: MediationAdEcpmInfo? = when {
                adObject is CSJSplashAd -> adObject.mediationManager.showEcpm
                adObject is TTFullScreenVideoAd -> adObject.mediationManager.showEcpm
                adObject is TTRewardVideoAd -> adObject.mediationManager.showEcpm
                adObject is TTNativeExpressAd -> adObject.mediationManager.showEcpm
                adObject is TTFeedAd -> adObject.mediationManager.showEcpm
                else -> null
            }
            // A capacity of 8 holds the at most six entries written below without resizing.
            val ecpmMap = HashMap<String, Any?>(8)
            ecpmInfo?.let {
                ecpmMap[StringDecoder.A148vvAvvv2("", "")] = it.sdkName
                ecpmMap[StringDecoder.A148vvAvvv2("", "")] = it.slotId
                ecpmMap[StringDecoder.A148vvAvvv2("", "")] = it.ecpm
                ecpmMap[StringDecoder.A148vvAvvv2("", "")] = it.requestId
                ecpmMap[StringDecoder.A148vvAvvv2("", "")] = it.reqBiddingType
                // Only objects that are also TTNativeAd get this extra entry, so the map holds
                // five or six entries once ecpmInfo is present.
                if (adObject is TTNativeAd) {
                    ecpmMap[StringDecoder.A148vvAvvv2("", "")] =
                        adObject.mediaExtraInfo
                }
            }
            ecpmMap
        } catch (_: Throwable) {
            null
        }
    }
}
