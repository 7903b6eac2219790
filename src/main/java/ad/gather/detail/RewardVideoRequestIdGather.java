/*
 * Extracts the request id of an AnyThink ad from its ATAdInfo. It reflects to the network adapter
 * and scans the adapter for a field of a known SDK ad class. The class list comes from the static
 * networkClasses table keyed by network firm id. For ids not in the table, AdsDetailGatherer's
 * networkIdMap and adClasses serve as a fallback.
 */
package ad.gather.detail;

import app.util.StringDecoder;

import ads.reflect.DetailGatherer;
import ads.reflect.ReflectiveValue;

import com.anythink.core.api.ATAdInfo;
import com.b.w.core.detail.GatherEntry;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RewardVideoRequestIdGather implements DetailGatherer<ATAdInfo> {
    /**
     * Public, static and mutable, so changing it alters the lookup for every instance; the static
     * block fills it once at class load.
     */
    public static HashMap<Integer, List<Class>> networkClasses = new HashMap();
    static {
        networkClasses.put(NetworkFirmIds.TOUTIAO,Arrays.asList( TTRewardVideoAd.class));
        networkClasses.put(NetworkFirmIds.GDT,Arrays.asList( RewardVideoAD.class,UnifiedInterstitialAD.class));
        networkClasses.put(NetworkFirmIds.BAIDU,Arrays.asList( RewardVideoAd.class));
        networkClasses.put(NetworkFirmIds.KUAISHOU,Arrays.asList( KsRewardVideoAd.class));
        networkClasses.put(NetworkFirmIds.TOUTIAO_ALT,Arrays.asList( TTRewardVideoAd.class));

    }

    @Override
    public String gather(ATAdInfo adInfo) {
        String requestId = null;
            try {
                if (adInfo != null) {
                    int networkFirmId=adInfo.getNetworkFirmId();
                    ReflectiveValue admobNativeAd = ReflectiveValue.of(adInfo).navigateTo(StringDecoder.decode("", ""));

                    // Guards the field scans below; a null adapter gives a null request id.
                    if (admobNativeAd == null) {
                        return requestId;
                    }

                    if(networkClasses.get(networkFirmId)!=null) {
                        // Classes are tried in list order and the first non-null field wins; for
                        // GDT (8), for example, a RewardVideoAD field is preferred over an
                        // UnifiedInterstitialAD field.
                        for (Class clazz : networkClasses.get(networkFirmId)) {
                            ReflectiveValue nativeAdDetail = admobNativeAd.fieldOf(clazz);
                            if(nativeAdDetail != null && nativeAdDetail.targetObject != null) {
                                return GatherEntry.getRequestId(nativeAdDetail.targetObject);
                            }
                        }
                    } else {
                        // Applies only to firm ids absent from networkClasses. getNetworkIdMap()
                        // is called before the static networkIdMap field is read, and adClasses is
                        // scanned with the same first-match rule.
                        if (AdsDetailGatherer.getNetworkIdMap() != null && AdsDetailGatherer.networkIdMap.containsKey(networkFirmId)) {
                            for (Class clazz : AdsDetailGatherer.adClasses) {
                                ReflectiveValue nativeAdDetail = admobNativeAd.fieldOf(clazz);
                                if(nativeAdDetail != null && nativeAdDetail.targetObject != null) {
                                    return GatherEntry.getRequestId(nativeAdDetail.targetObject);
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
        return requestId;
    }
}
