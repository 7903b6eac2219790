/*
 * Passes TopOn bidding outcomes to a GDT unified interstitial ad by building a win or loss
 * notification map from the reported prices and the extra data. Both notify methods log the map
 * when TopOn network debug logging is on. After a notification is sent, the ad reference is kept.
 * It is set to null only when the ad is not a UnifiedInterstitialAD or sending throws.
 */
package ad.bid.request

import app.util.StringDecoder

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingNotice
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.ATSDK
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

import android.util.Log

// ── 优量汇竞价回调（GdtBiddingNotifier）────────────────────────────────────────

internal class GdtBiddingNotifier(var ad: Any?) : ATBiddingNotice {

    /**
     * The prices given to the notify methods are therefore in RMB cents, and they are rounded to
     * whole cents before sending.
     */
    override fun getNoticePriceCurrency(): ATAdConst.CURRENCY? = ATAdConst.CURRENCY.RMB_CENT

    override fun notifyBidWin(costPrice: Double, secondPrice: Double, extra: Map<String, Any>?) {
        val loseMap = HashMap<String, Any?>(4)
        // Math.round returns a Long, which is narrowed to Int, so a second price of 123.5 becomes
        // 124.
        loseMap[StringDecoder.A148vvAvvv2("", "")] = Math.round(secondPrice).toInt()
        try {
            (ad as? UnifiedInterstitialAD)?.let {
                loseMap[StringDecoder.A148vvAvvv2("", "")] = it.ecpm
                if (ATSDK.isNetworkLogDebug())
                    Log.i(StringDecoder.A148vvAvvv2("", ""), "${ad ?: ""}${
                        StringDecoder.A148vvAvvv2("", "")
                    }$loseMap")
                // Returning here skips the reset below, so the ad reference is still held after a
                // successful win notice.
                it.sendWinNotification(loseMap)
                return
            }
        } catch (_: Throwable) {
        }
        ad = null
    }

    /**
     * Display events are ignored, and no notice goes to the ad.
     */
    override fun notifyBidDisplay(isWinner: Boolean, displayPrice: Double) = Unit

    override fun notifyBidLoss(lossCode: String, winPrice: Double, extra: Map<String, Any>?) {
        val loseMap = HashMap<String, Any?>(4)
        // 将 Topon 的失败码映射为优量汇的失败原因（1、2，其余为 10001）
        val loseReason = when (lossCode) {
            StringDecoder.A148vvAvvv2("", "") -> 2

            StringDecoder.A148vvAvvv2("", ""),
            StringDecoder.A148vvAvvv2("", "") -> 1

            else -> 10001
        }
        val winPriceInt = Math.round(winPrice).toInt()
        loseMap[StringDecoder.A148vvAvvv2("", "")] = winPriceInt
        loseMap[StringDecoder.A148vvAvvv2("", "")] = loseReason
        try {
            // Reads an int from extra under a decoded key and falls back to -1 when it is missing,
            // which leaves the map without that entry.
            val adWin = ATInitMediation.getIntFromMap(
                extra,
                StringDecoder.A148vvAvvv2("", ""), -1
            )
            // Codes 2 and 4 are swapped, and 1 and 3 stay the same. Any other value passes through
            // unchanged, so 5 stays 5.
            val lossWin = when (adWin) {
                2 -> 4
                3 -> 3
                4 -> 2
                1 -> 1
                else -> adWin
            }
            if (lossWin != -1)
                loseMap[StringDecoder.A148vvAvvv2("", "")] = lossWin
        } catch (_: Throwable) {
        }
        if (ATSDK.isNetworkLogDebug())
            Log.i(
                StringDecoder.A148vvAvvv2("", ""),
                """
     ${ad ?: ""}${StringDecoder.A148vvAvvv2("", "")}$lossCode${
                    StringDecoder.A148vvAvvv2(
                        "", ""
                    )
                }$loseReason
     $loseMap
     """.trimIndent()
            )
        try {
            (ad as? UnifiedInterstitialAD)?.let {
                it.sendLossNotification(loseMap)
                // As in notifyBidWin, returning keeps ad set. The reset below runs only when ad
                // has another type or sending throws.
                return
            }
        } catch (_: Throwable) {
        }
        ad = null
    }
}
