/*
 * Maps numeric ad platform ids to AdPlatformKey values, pairing each id with an app id read from
 * StrategyManager. Lookups by id go through getPlatform, and fromId plus the two self-returning
 * properties are alternate ways to reach it.
 */
package ads.slot

import ad.cluster.config.StrategyManager
import ads.platform.AdPlatformKey
import app.util.StringDecoder

object PlatformRegistry {

    @JvmField
    val configKey1 = StringDecoder.decode("", "")
    @JvmField
    val configKey2 = StringDecoder.decode("", "")
    @JvmField
    val configKey3 = StringDecoder.decode("", "")
    @JvmField
    val configKey4 = StringDecoder.decode("", "")
    @JvmField
    val configKey5 = StringDecoder.decode("", "")
    @JvmField
    val configKey6 = StringDecoder.decode("", "")
    @JvmField
    val configKey7 = StringDecoder.decode("", "")

    // Platform id to its key; app ids come from the strategy manager, platform 1000 has none
    val platformMap: Map<Int, AdPlatformKey> by lazy {
        // Built once, on first access, so each app id is read from StrategyManager at that moment
        // and later changes there are not picked up.
        mapOf(
            1 to AdPlatformKey(1, StrategyManager.getInstance().getPlatformAppId(1)),
            2 to AdPlatformKey(2, StrategyManager.getInstance().getPlatformAppId(2)),
            3 to AdPlatformKey(3, StrategyManager.getInstance().getPlatformAppId(3)),
            5 to AdPlatformKey(5, StrategyManager.getInstance().getPlatformAppId(5)),
            9 to AdPlatformKey(9, StrategyManager.getInstance().getPlatformAppId(9)),
            1002 to AdPlatformKey(1002, StrategyManager.getInstance().getPlatformAppId(1002)),
            1001 to AdPlatformKey(1001, StrategyManager.getInstance().getPlatformAppId(1001)),
            1000 to AdPlatformKey(1000, "")
        )
    }

    /**
     * Returns the object itself, as NetworkCodeTable does, so every caller shares the same single
     * map.
     */
    val instance: PlatformRegistry get() = this

    val NetworkCodeTable: PlatformRegistry get() = this

    fun fromId(platformId: Int?): AdPlatformKey? = getPlatform(platformId)

    /**
     * A null id or an id that is not listed, such as 4, yields null.
     */
    fun getPlatform(platformId: Int?): AdPlatformKey? {
        return platformMap[platformId]
    }
}
