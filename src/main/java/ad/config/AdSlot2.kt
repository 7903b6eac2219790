package ad.config

/**
 * 广告配置
 *
 */
data class AdSlot2(
    val slotId: Int,
    val slotName: String,
    val enable: Int,
    val globalTime: Int,
    /**
     * 竞价广告配置
     */
    val biddingAD: BiddingWaterfall?,
    /**
     * 并行广告配置
     */
    val priceAD: ParallelConfig?,
    /**
     * 瀑布流广告配置
     */
    val bottomAD: WaterfallConfig?,
)
