/*
 * Reports the outcome of a mediation bid back to a com.kwad.sdk ad object held in adObject. Loss
 * notices become a loss code plus an AdExposureFailedReason carrying the winning price. Win
 * notices pass the winning and second prices to setBidEcpm. Both paths test the object against a
 * fixed list of ad types in order, act on the first match and return. Both methods are
 * synchronized on the instance, so a win and a loss notice never interleave.
 */
package ad.bid.request

import app.util.Strings.StringDecoder

import android.util.Log

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingNotice
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.ATSDK
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.model.AdExposureFailedReason

/**
 * adObject may be any object; anything that is none of the listed ad types, null included, falls
 * through every check.
 */
class KsBidNotifier(var adObject: Any?): ATBiddingNotice {
    /**
     * Declares the unit of the prices passed to the notify methods, so they are treated as RMB
     * cents.
     */
    override fun getNoticePriceCurrency(): ATAdConst.CURRENCY? {
        return  ATAdConst.CURRENCY.RMB_CENT
    }

    /**
     * Display notices take no action.
     */
    override fun notifyBidDisplay(isWinner: Boolean, displayPrice: Double) {

    }

    /**
     * Works in three steps: map the lose way from extra to an ad type number, map lossCode to a
     * loss code that starts at 3, then report both to the first matching ad type.
     */
    @Synchronized
    override fun notifyBidLoss(lossCode: String, winPrice: Double, extra: Map<String, Any>?) {
        // -1 is the fallback passed in; a result of -1 later means adnType is left unset.
        val loseWay = ATInitMediation.getIntFromMap(extra, StringDecoder.decode("", ""), -1)
        var adType: String? = null
        var kwaiLossCode: Int = 3
        // unmapped lose ways are passed through unchanged
        var kwaiAdType: Int = loseWay
        // Example: lose way 2 becomes type 1, 4 becomes type 2 and also sets adType so adnName is
        // filled, and 7 stays 7.
        when (loseWay) {
            1, 2 -> {
                kwaiAdType = 1
            }
            3 -> {
                kwaiAdType = 3
            }
            4 -> {
                kwaiAdType = 2
                adType = StringDecoder.decode("", "")
            }
        }
        // The first branch and any unmatched string give 0, the second keeps 3, and the pair gives
        // 2.
        when (lossCode) {
            StringDecoder.decode("", "") -> {
                kwaiLossCode = 0
            }
            StringDecoder.decode("", "") -> {
                // keeps the default loss code
            }
            StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
                kwaiLossCode = 2
            }
            else -> {
                kwaiLossCode = 0
            }
        }
        // Rounds the winning price to the nearest whole cent, so 12.5 becomes 13 and 12.4 becomes
        // 12.
        var kwaiLossEcpm: Int = Math.round(winPrice).toInt()

        // adnType and adnName are set only when a lose way and a name were found; otherwise those
        // fields are left untouched.
        val adExposureFailedReason = AdExposureFailedReason().apply {
            winEcpm = kwaiLossEcpm
            if (kwaiAdType != -1) {
                this.adnType = kwaiAdType
            }
            if (adType != null) {
                this.adnName = adType
            }
        }
        // Logs only when network debug logging is on, and does so before any report is sent.
        if (ATSDK.isNetworkLogDebug()) {
            Log.i(StringDecoder.decode("", ""), "${adObject?.javaClass?.simpleName ?: ""}${StringDecoder.decode("", "")}$lossCode${StringDecoder.decode("", "")}$kwaiLossEcpm${StringDecoder.decode("", "")}$kwaiLossCode${StringDecoder.decode("", "")}$kwaiAdType${StringDecoder.decode("", "")}$adType")
        }
        // Each type check sits in its own try, so a Throwable from one report is swallowed and the
        // later checks still run. A report that completes returns at once.
        try {
            if (adObject is KsRewardVideoAd) {
                (adObject as KsRewardVideoAd).reportAdExposureFailed(kwaiLossCode, adExposureFailedReason)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsInterstitialAd) {
                (adObject as KsInterstitialAd).reportAdExposureFailed(kwaiLossCode, adExposureFailedReason)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsFullScreenVideoAd) {
                (adObject as KsFullScreenVideoAd).reportAdExposureFailed(kwaiLossCode, adExposureFailedReason)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsDrawAd) {
                (adObject as KsDrawAd).reportAdExposureFailed(kwaiLossCode, adExposureFailedReason)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsFeedAd) {
                (adObject as KsFeedAd).reportAdExposureFailed(kwaiLossCode, adExposureFailedReason)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsNativeAd) {
                (adObject as KsNativeAd).reportAdExposureFailed(kwaiLossCode, adExposureFailedReason)
                return
            }
        } catch (t: Throwable) {
        }
        // Reached only when no check returned, because no listed type matched or the matching
        // report threw.
        adObject = null
    }

    /**
     * Rounds both prices and hands them to setBidEcpm on the first matching type, so costPrice
     * 150.4 and secondPrice 99.6 become 150 and 100. Unlike the loss path, this one also covers
     * KsSplashScreenAd.
     */
    @Synchronized
    override fun notifyBidWin(costPrice: Double, secondPrice: Double, extra: Map<String, Any>?) {
        val winEcpm = Math.round(costPrice).toInt()
        val secondEcpm = Math.round(secondPrice).toInt()
        if (ATSDK.isNetworkLogDebug()) {
            Log.i(StringDecoder.decode("", ""), "${adObject?.javaClass?.simpleName ?: ""}${StringDecoder.decode("", "")}$winEcpm${StringDecoder.decode("", "")}$secondEcpm")
        }
        try {
            if (adObject is KsRewardVideoAd) {
                // With debug logging on, the object's own ecpm is logged before setBidEcpm is
                // called on it.
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (adObject as KsRewardVideoAd).ecpm)
                }
                (adObject as KsRewardVideoAd).setBidEcpm(winEcpm, secondEcpm)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsInterstitialAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (adObject as KsInterstitialAd).ecpm)
                }
                (adObject as KsInterstitialAd).setBidEcpm(winEcpm, secondEcpm)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsFullScreenVideoAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (adObject as KsFullScreenVideoAd).ecpm)
                }
                (adObject as KsFullScreenVideoAd).setBidEcpm(winEcpm, secondEcpm)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsDrawAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (adObject as KsDrawAd).ecpm)
                }
                (adObject as KsDrawAd).setBidEcpm(winEcpm, secondEcpm)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsFeedAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (adObject as KsFeedAd).ecpm)
                }
                (adObject as KsFeedAd).setBidEcpm(winEcpm, secondEcpm)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsNativeAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (adObject as KsNativeAd).ecpm)
                }
                (adObject as KsNativeAd).setBidEcpm(winEcpm, secondEcpm)
                return
            }
        } catch (t: Throwable) {
        }
        try {
            if (adObject is KsSplashScreenAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (adObject as KsSplashScreenAd).ecpm)
                }
                (adObject as KsSplashScreenAd).setBidEcpm(winEcpm, secondEcpm)
                return
            }
        } catch (t: Throwable) {
        }
        // Reached only when no listed type matched or the matching call threw.
        adObject = null
    }
}
