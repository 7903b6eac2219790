/*
 * Reports ad-network events for an ad slot. For each event it derives a network type code, a
 * placement ID and a scaled eCPM, then passes them to the reporting methods of FlyweightAd.
 * Calling show2 runs the base show first and then loadAd, which subclasses override. The mutable
 * networkCode is shared state: reportWithContent stores it, and the later reports and the
 * load-failure listener pass it to getAdTypeCode.
 */
package ads.anythink

import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd
import ads.slot.PlatformRegistry
import analytics.Logger
import app.util.Unobfuscator
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError

abstract class NetworkAdSourceReporter(adSlotConfig: AdSlotConfig) : FlyweightAd(adSlotConfig) {

    /**
     * reportWithContent replaces this value; null content or an absent key sets it to null.
     */
    var networkCode: Int? = 0

    /** 加载：由 [show2] 调起 */
    open fun loadAd() {}

    override fun show2() {
        super.show2()
        loadAd()
    }

    /**
     * For these network firm IDs, the network name and placement ID are read from extInfoMap
     * instead of from the ATAdInfo fields.
     */
    val firmIds = listOf(101483, 101603)

    /**
     * 按广告网络名称查找对应的平台编号，未知名称返回 0
     */
    fun resolveNetworkCode(networkName: String): Int {
        val platform = when (networkName) {
            // Each decoded name maps to a fixed index in NetworkCodeTable, and the first equal
            // branch wins.
            Unobfuscator.decode("", "") -> PlatformRegistry.NetworkCodeTable.getPlatform(1)
            Unobfuscator.decode("", "") -> PlatformRegistry.NetworkCodeTable.getPlatform(7)
            Unobfuscator.decode("", "") -> PlatformRegistry.NetworkCodeTable.getPlatform(5)
            Unobfuscator.decode("", "") -> PlatformRegistry.NetworkCodeTable.getPlatform(2)
            Unobfuscator.decode("", "") -> PlatformRegistry.NetworkCodeTable.getPlatform(3)
            Unobfuscator.decode("", "") -> PlatformRegistry.NetworkCodeTable.getPlatform(6)
            else -> null
        }
        // A name with no match, or a null anywhere along the way, yields 0.
        return platform?.platformId ?: 0
    }

    /**
     * 从 content 中读取 networkCode，再上报该广告事件
     */
    open fun reportWithContent(adInfo: ATAdInfo?, content: Map<*, *>? = null, requestId: String?) {
        try {
            // A value that is not an Int throws ClassCastException. That exception is swallowed,
            // so networkCode keeps its previous value.
            networkCode = content?.get(Unobfuscator.decode("", "")) as Int?
        } catch (e: Exception) {
            // Ignore
        }
        val adTypeCode = adInfo.getAdTypeCode(networkCode)
        val placementId = adInfo?.networkPlacementId ?: ""
        // For example, an eCPM of 2.5 becomes the string "25000.0", while 1.0 gives "0".
        val ecmpValue = getEcpmValue(adInfo).toString()
        super.reportEvent(adTypeCode, placementId, ecmpValue, content, requestId)
    }

    /**
     * firmIds 中的网络从 extInfoMap 取网络名称和广告位 ID，其余直接取自 adInfo
     */
    fun reportFill(adInfo: ATAdInfo, requestId: String?) {
        val adTypeCode: Int
        val placementId: String?
        if (firmIds.contains(adInfo.networkFirmId) && adInfo.extInfoMap != null) {
            // The extInfoMap value is turned into text with toString before lookup, so a
            // non-string value is matched by its string form.
            adTypeCode = resolveNetworkCode(adInfo.extInfoMap?.get(Unobfuscator.decode("", "")).toString())
            placementId = adInfo.extInfoMap?.get(Unobfuscator.decode("", "")).toString()
        } else {
            adTypeCode = adInfo.getAdTypeCode(networkCode)
            placementId = adInfo.networkPlacementId
        }
        val ecmpValue = getEcpmValue(adInfo).toString()
        reportLoaded(adTypeCode, placementId, ecmpValue, requestId)
    }

    /**
     * 与 reportFill 取值方式相同
     */
    fun reportCompleted(adInfo: ATAdInfo, requestId: String?) {
        // The firmIds test is repeated for each value, so both conditions must stay in step with
        // reportFill.
        val adTypeCode = if (firmIds.contains(adInfo.networkFirmId) && adInfo.extInfoMap != null) resolveNetworkCode(adInfo.extInfoMap[Unobfuscator.decode("", "")].toString())
        else adInfo.getAdTypeCode(networkCode)
        val placementId = if (firmIds.contains(adInfo.networkFirmId) && adInfo.extInfoMap != null) adInfo.extInfoMap[Unobfuscator.decode("", "")].toString()
        else adInfo.networkPlacementId
        val ecmpValue = getEcpmValue(adInfo).toString()
        super.reportCompleted(adTypeCode, placementId, ecmpValue, requestId)
    }

    /**
     * eCPM 大于 1.1 时返回 eCPM × 10000，否则返回 0
     */
    fun getEcpmValue(adInfo: ATAdInfo?): Number {
        // The result is a Double above the threshold and the Int 0 otherwise. For example, 1.23456
        // gives 12345.6, which the listener's toInt truncates to 12345.
        return if (adInfo != null && adInfo.ecpm > 1.1) (adInfo.ecpm * 10000) else 0
    }

    /**
     * Only load failures are acted on; the other callbacks do nothing.
     */
    var statusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
            // Ignore
        }
        override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
            // Ignore
        }
        override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
            // Ignore
        }
        override fun onAdSourceAttempt(adInfo: ATAdInfo) {
            // Ignore
        }
        override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
            // ignore
        }
        override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
            val adTypeCode = adInfo.getAdTypeCode(networkCode)
            // A failure is reported only when the type code is 1.
            if (adTypeCode != 1)  return
            val placementId = adInfo.networkPlacementId ?: ""
            val ecmpValue = getEcpmValue(adInfo).toInt()
            var errCoe: Int = 0
            var subErrorCode: Int = 0
            val regex = Regex(Unobfuscator.decode("", ""))
            // Each match supplies a key in group 1 and a value in group 2. If a key repeats, its
            // last parsable value wins.
            regex.findAll(adError.fullErrorInfo).forEach { matchResult ->
                val key = matchResult.groupValues[1]
                val value = matchResult.groupValues[2].trim().toString()
                if (key == Unobfuscator.decode("", "")) {
                    try {
                        errCoe = value.toInt()
                    } catch (e: Exception) {
                        // Ignore
                    }
                }
                if (key == Unobfuscator.decode("", "")) {
                    try {
                        // The value must match this pattern in full, and its trimmed first group
                        // becomes the sub error code.
                        Regex(Unobfuscator.decode("", "")).matchEntire(value)?.let {
                            subErrorCode = it.groupValues[1].trim().toString().toInt()
                        }
                    } catch (e: Exception) {
                        // Ignore
                    }
                }
            }
            // When neither code was found, nothing is reported or logged.
            if (errCoe == 0 && subErrorCode == 0) return
            reportLoadFailure(adTypeCode, placementId, ecmpValue, errCoe, subErrorCode)
            // The qualified this reaches the class's own adInfo, which the callback parameter of
            // the same name would otherwise shadow.
            val slotId = this@NetworkAdSourceReporter.adInfo.slotId
            // Logs the slot, the type code, the placement and both error codes, each after a
            // decoded label.
            Logger.ReportLogger.withTag(Unobfuscator.decode("", "")).log(
                Unobfuscator.decode("", "") + slotId +
                    Unobfuscator.decode("", "") + adTypeCode +
                    Unobfuscator.decode("", "") + placementId +
                    Unobfuscator.decode("", "") + errCoe +
                    Unobfuscator.decode("", "") + subErrorCode
            )
        }
    }

}
