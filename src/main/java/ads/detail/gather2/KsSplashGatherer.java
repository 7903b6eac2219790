/*
 * Follows two reflected fields of a Kuaishou splash ad to a list of AdInfo and binds the first
 * one. It uses AdInfoLegacy rather than AdInfoExtended, so the map keys come from that class. A
 * null list, a null first element or any exception returns null.
 */
package ads.detail.gather2;

import ads.reflect.ReflectiveValue;

import app.adinfo.AdInfoLegacy;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 快手开屏广告详情采集器
 */
public class KsSplashGatherer implements IAdsDetailGather<KsSplashScreenAd> {
    /**
     * 提取广告信息
     * @param ksSplashScreenAd 广告对象
     * @return 广告信息Map
     */
    @Override
    public Map gather(KsSplashScreenAd ksSplashScreenAd) {
        try {
            ArrayList adInfoList = (ArrayList) ReflectiveValue.of(ksSplashScreenAd).navigateTo(StringDecoder.decode("", "")).navigateTo(StringDecoder.decode("", "")).castTo(ArrayList.class);
            if (adInfoList != null) {
                // There is no size check, so an empty list throws IndexOutOfBoundsException, which
                // the catch turns into null.
                AdInfo rawAdInfo = (AdInfo) adInfoList.get(0);
                if (rawAdInfo != null) {
                    AdInfoLegacy adInfoGod = new AdInfoLegacy();
                    adInfoGod.interactionType = ksSplashScreenAd.getInteractionType();
                    adInfoGod.bindAdInfo(rawAdInfo);
                    return adInfoGod.toMap();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
