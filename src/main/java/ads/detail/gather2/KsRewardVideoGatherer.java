/*
 * Works the same way as the full-screen gatherer, but for a Kuaishou reward video ad. One
 * reflected field must yield an AdInfo, which is bound with the interaction type into an
 * AdInfoExtended and returned as a map. It returns null if that AdInfo is missing or any step
 * throws.
 */
package ads.detail.gather2;

import ads.reflect.ReflectiveValue;

import app.adinfo.AdInfoExtended;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Map;

/**
 * 快手激励视频广告详情采集器
 */
public class KsRewardVideoGatherer implements IAdsDetailGather<KsRewardVideoAd> {
    /**
     * 提取广告信息
     * @param ksRewardVideoAd 广告对象
     * @return 广告信息Map
     */
    @Override
    public Map gather(KsRewardVideoAd ksRewardVideoAd) {
        try {
            Object rawAdInfo = ReflectiveValue.of(ksRewardVideoAd).navigateTo(StringDecoder.decode("", "")).castTo(com.kwad.sdk.core.response.model.AdInfo.class);
            if (rawAdInfo != null) {
                AdInfoExtended adInfoGod = new AdInfoExtended();
                adInfoGod.interactionType = ksRewardVideoAd.getInteractionType();
                adInfoGod.bindAdInfo((AdInfo) rawAdInfo);
                return adInfoGod.toMap();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
