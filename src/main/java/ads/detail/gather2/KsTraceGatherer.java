/*
 * Returns the trace string of a Kuaishou ad's AdInfo. It first tries one reflected field directly.
 * If that is null, it falls back to the first element of a list reached through two other fields.
 * Any exception, including a failed cast, returns null.
 */
package ads.detail.gather2;

import ads.reflect.DetailGatherer;
import ads.reflect.ReflectiveValue;

import app.util.StringDecoder;

import com.kwad.sdk.api.BaseKSAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;

/**
 * 快手埋点追踪信息采集器
 */
public class KsTraceGatherer implements DetailGatherer<BaseKSAd> {
    /**
     * 提取trace字段
     */
    @Override
    public String gather(BaseKSAd ksAd) {
        try {
            ReflectiveValue config = ReflectiveValue.of(ksAd).navigateTo(StringDecoder.decode("", ""));
            // The fallback runs only when the direct lookup found nothing.
            if (config == null || config.target == null) {
                Object adInfoList = ReflectiveValue.of(ksAd).navigateTo(StringDecoder.decode("", "")).navigateTo(StringDecoder.decode("", "")).castTo(ArrayList.class);
                // If the list is null or empty, config stays as the unusable first result.
                if (adInfoList != null && ((ArrayList) adInfoList).size() > 0) {
                    config = ReflectiveValue.of(((ArrayList) adInfoList).get(0));
                }
            }

            if (config != null) {
                return ((AdInfo) config.castTo(AdInfo.class)).trace;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
