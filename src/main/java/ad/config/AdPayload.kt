package ad.config

/**
 * 广告配置
 *
 */
data class AdPayload(
    /**
     * 广告平台配置
     */
    val platformInfo: Map<Int, String>?,
    val contents: List<Int>?,
    val adList: List<AdSlot2?>?
)
