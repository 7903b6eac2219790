package ads.flyweight

import ads.platform.AdPlatformKey

/** 一次加载请求：广告位、平台、平台广告位 id、广告样式 */
data class AdTrackData(
    val slotId: Int,
    val platformInfo: AdPlatformKey?,
    val platformAdId: String?,
    val modelId: String?,
)
