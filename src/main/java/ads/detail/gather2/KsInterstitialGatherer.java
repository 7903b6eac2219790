/*
 * Reads the Kuaishou interstitial ad's AdInfo by following two reflected fields down to an
 * ArrayList. It takes the first element and copies it with the ad's interaction type into an
 * AdInfoExtended map. A null or empty list returns null. Every exception is swallowed and also
 * gives null.
 */
package ads.detail.gather2;

import ads.reflect.ReflectiveValue;

import app.adinfo.AdInfoExtended;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 快手插屏广告详情采集器
 */
public class KsInterstitialGatherer implements IAdsDetailGather<KsInterstitialAd> {
    /**
     * 提取广告信息
     * @param ksInterstitialAd 广告对象
     * @return 广告信息Map
     */
    @Override
    public Map gather(KsInterstitialAd ksInterstitialAd) {
        try {
            Object adInfoList = ReflectiveValue.of(ksInterstitialAd).navigateTo(StringDecoder.decode("", "")).navigateTo(StringDecoder.decode("", "")).castTo(ArrayList.class);
            if (adInfoList != null && ((ArrayList) adInfoList).size() > 0) {
                // Only the first element is used, and later elements are ignored.
                Object rawAdInfo = ((ArrayList) adInfoList).get(0);
                AdInfoExtended adInfoGod = new AdInfoExtended();
                adInfoGod.interactionType = ksInterstitialAd.getInteractionType();
                // If the element is not an AdInfo, the cast throws and the catch returns null.
                adInfoGod.bindAdInfo((AdInfo) rawAdInfo);
                return adInfoGod.toMap();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
