/*
 * Subclasses supply a map from TopOn network firm id to the SDK ad classes that network may use,
 * and a way to get an ad's ATAdInfo. Each construction merges that map into static registries
 * shared by all subclasses. gather looks up the ad's firm id, steps from the ad info into a field
 * named by a decoded string, and passes the first field value matching a listed class to
 * GatherEntry.gather.
 */
package ad.gather.detail;

import app.util.StringDecoder;

import ads.reflect.ReflectiveValue;

import com.anythink.core.api.ATAdInfo;
import com.b.w.core.detail.GatherEntry;
import com.b.w.core.detail.IAdsDetailGather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TopOn 广告的详情：按展示中广告的 network firm id 找到内层 SDK 广告对象，交给它的采集器
 */
public abstract class AdsDetailGatherer<T> implements IAdsDetailGather<T> {
    public static HashMap<Integer, List<Class>> networkIdMap = new HashMap<>();
    public static List<Class> adClasses = new ArrayList<>();

    public static HashMap<Integer, List<Class>> getNetworkIdMap() {
        return networkIdMap;
    }

    /**
     * When two subclasses map the same firm id, the later construction wins in networkIdMap, while
     * adClasses keeps each class only once.
     */
    public AdsDetailGatherer() {
        for (Map.Entry<Integer, List<Class>> entry : createClassMap().entrySet()) {
            networkIdMap.put(entry.getKey(), entry.getValue());
            for (Class clazz : entry.getValue()) {
                if (!adClasses.contains(clazz)) adClasses.add(clazz);
            }
        }
    }

    public abstract String getSourceName();

    public abstract HashMap<Integer, List<Class>> createClassMap();

    public abstract ATAdInfo getAdInfo(T ad);

    @Override
    public Map gather(T ad) {
        try {
            ATAdInfo adInfo = getAdInfo(ad);
            // Calls createClassMap again rather than reading networkIdMap. Missing ad info or an
            // unlisted firm id gives null.
            List<Class> classes = adInfo == null ? null : createClassMap().get(adInfo.getNetworkFirmId());
            if (classes == null) return null;
            ReflectiveValue adapter = ReflectiveValue.of(adInfo).navigateTo(StringDecoder.decode("", ""));
            for (Class clazz : classes) {
                ReflectiveValue nativeAd = adapter.fieldOf(clazz);
                if (nativeAd.targetObject != null) {
                    return GatherEntry.gather(nativeAd.targetObject);
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
