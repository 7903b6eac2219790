/*
 * Finds the request id of the top loaded ad of an AnyThink reward video ad. It reflects from the
 * top ATAdInfo to the network adapter and picks a branch by the adapter's class. It then looks up
 * a field of the matching SDK ad type and passes that object to GatherEntry.getRequestId. GDT,
 * Gromore, Kuaishou and Baidu adapters are handled, and any other adapter yields null.
 */
package ad.gather.detail;

import app.util.StringDecoder;

import ads.reflect.DetailGatherer;
import ads.reflect.ReflectiveValue;

import com.alex.AlexGromoreRewardedVideoAdapter;
import com.anythink.core.api.ATAdInfo;
import com.anythink.network.baidu.BaiduATRewardedVideoAdapter;
import com.anythink.network.gdt.GDTATRewardedVideoAdapter;
import com.anythink.network.ks.KSATRewardedVideoAdapter;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.b.w.core.detail.GatherEntry;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewardVideoGatherer implements DetailGatherer<ATRewardVideoAd> {
    @Override
    public String gather(ATRewardVideoAd rewardVideoAd) {
        // Never reassigned, so it serves as the null result for every path that finds nothing.
        String requestId = null;
        try {
            if (rewardVideoAd != null) {
                ATAdInfo adInfo = rewardVideoAd.checkAdStatus().getATTopAdInfo();
                if (adInfo != null) {
                    // If navigateTo returned null, reading targetObject would throw
                    // NullPointerException, which the catch below turns into a null result.
                    ReflectiveValue admobNativeAd = ReflectiveValue.of(adInfo).navigateTo(StringDecoder.decode("", ""));
                    if (admobNativeAd.targetObject instanceof GDTATRewardedVideoAdapter) {
                        // GDT adapters are tried for a RewardVideoAD field first and an
                        // UnifiedInterstitialAD field second; the first non-null field wins.
                        ReflectiveValue nativeAdDetail = admobNativeAd.fieldOf(RewardVideoAD.class);
                        if(nativeAdDetail != null && nativeAdDetail.targetObject != null) {
                            return GatherEntry.getRequestId(nativeAdDetail.targetObject);
                        }
                        nativeAdDetail = admobNativeAd.fieldOf(UnifiedInterstitialAD.class);
                        if(nativeAdDetail != null && nativeAdDetail.targetObject != null) {
                            return GatherEntry.getRequestId(nativeAdDetail.targetObject);
                        }
                    } else if(admobNativeAd.targetObject instanceof AlexGromoreRewardedVideoAdapter ) {
                        ReflectiveValue nativeAdDetail = admobNativeAd.fieldOf(TTRewardVideoAd.class);
                        // The instanceof check also rules out a null target.
                        if(nativeAdDetail != null && (nativeAdDetail.targetObject instanceof TTRewardVideoAd)) {
                            Object ttRewardVideoAd = nativeAdDetail.targetObject;
                            return GatherEntry.getRequestId(ttRewardVideoAd);
                        }
                    } else if(admobNativeAd.targetObject instanceof KSATRewardedVideoAdapter ) {
                        // The Kuaishou and Baidu branches each try a single SDK class; no match
                        // falls through to the null result.
                        ReflectiveValue nativeAdDetail = admobNativeAd.fieldOf(KsRewardVideoAd.class);
                        if(nativeAdDetail != null && nativeAdDetail.targetObject != null) {
                            return GatherEntry.getRequestId(nativeAdDetail.targetObject);
                        }
                    } else if(admobNativeAd.targetObject instanceof BaiduATRewardedVideoAdapter ) {
                        ReflectiveValue nativeAdDetail = admobNativeAd.fieldOf(RewardVideoAd.class);
                        if(nativeAdDetail != null && nativeAdDetail.targetObject != null && (nativeAdDetail.targetObject instanceof  RewardVideoAd)) {
                            Object rewardVideoAd2 = nativeAdDetail.targetObject;
                            return GatherEntry.getRequestId(rewardVideoAd2);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Only Exception is caught, so an Error from reflection or the SDK reaches the caller
        // instead of becoming null.
        return requestId;
    }
}
