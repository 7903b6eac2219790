/*
 * Reads the AdInfo held inside a Kuaishou full-screen video ad by reflection. It copies that
 * AdInfo and the ad's interaction type into an AdInfoExtended and returns the result as a map. A
 * null AdInfo yields null. So does any exception along the way, such as a missing field or a
 * failed cast.
 */
package ads.detail.gather2;

import ads.reflect.ReflectiveValue;

import app.adinfo.AdInfoExtended;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Map;

/**
 * 快手全屏视频详情采集器 - 反射提取AdInfo
 */
public class KsFullScreenGatherer implements IAdsDetailGather<KsFullScreenVideoAd> {
    /**
     * 提取广告信息
     * @param ksFullScreenVideoAd 广告对象
     * @return 广告信息Map
     */
    @Override
    public Map gather(KsFullScreenVideoAd ksFullScreenVideoAd) {
        try {
            // castTo's result is checked for null below before the cast to AdInfo.
            Object rawAdInfo = ReflectiveValue.of(ksFullScreenVideoAd).navigateTo(StringDecoder.decode("", "")).castTo(AdInfo.class);
            if (rawAdInfo != null) {
                AdInfoExtended adInfoGod = new AdInfoExtended();
                adInfoGod.interactionType = ksFullScreenVideoAd.getInteractionType();
                adInfoGod.bindAdInfo((AdInfo) rawAdInfo);
                return adInfoGod.toMap();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
