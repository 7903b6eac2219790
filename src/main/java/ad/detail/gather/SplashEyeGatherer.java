/*
 * Unwraps a GDTATSplashEyeAd to the SplashAD it holds, found by type rather than by a key, and
 * returns whatever GatherEntry.gather yields for that object.
 */
package ad.detail.gather;

import ads.reflect.ReflectiveValue;

import com.anythink.network.gdt.GDTATSplashEyeAd;
import com.b.w.core.detail.GatherEntry;
import com.b.w.core.detail.IAdsDetailGather;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

public class SplashEyeGatherer implements IAdsDetailGather<GDTATSplashEyeAd> {

    @Override
    public Map gather(GDTATSplashEyeAd object) {
        // There is no try block, so any exception from findByType or GatherEntry.gather
        // propagates; null comes back only when no wrapper is found or its target is null.
        ReflectiveValue splashAd =
            ReflectiveValue.wrap(object)
                .findByType(SplashAD.class);
        if (splashAd != null) {
            Object splashADObject = splashAd.target;
            if (splashADObject != null) {
                return GatherEntry.gather(splashADObject);
            }
        }
        return null;
    }
}
