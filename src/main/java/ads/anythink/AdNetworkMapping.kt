package ads.anythink

import com.anythink.core.api.ATAdInfo
import ads.slot.PlatformRegistry

// Maps an AnyThink network firm id to the matching platform entry.
fun ATAdInfo?.networkName(): String {
    val platform = when (this?.networkFirmId) {
        15 -> PlatformRegistry.getPlatform(1)
        8 -> PlatformRegistry.getPlatform(2)
        22 -> PlatformRegistry.getPlatform(3)
        else -> null
    }
    return platform?.platformAppId ?: ""
}

// Falls back to typeId when the network firm id has no known platform.
fun ATAdInfo?.getAdTypeCode(typeId: Int? = 0): Int {
    return when (this?.networkFirmId) {
        15 -> PlatformRegistry.getPlatform(1)!!.platformId
        2 -> PlatformRegistry.getPlatform(8)!!.platformId
        8 -> PlatformRegistry.getPlatform(2)!!.platformId
        6 -> PlatformRegistry.getPlatform(6)!!.platformId
        22 -> PlatformRegistry.getPlatform(3)!!.platformId
        28 -> PlatformRegistry.getPlatform(5)!!.platformId
        29 -> PlatformRegistry.getPlatform(7)!!.platformId
        101483, 101603 -> PlatformRegistry.getPlatform(1001)!!.platformId
        35 -> PlatformRegistry.getPlatform(1000)!!.platformId
        else -> typeId ?: 0
    }
}
