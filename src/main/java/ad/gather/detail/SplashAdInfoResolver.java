/*
 * Supplies splash-specific pieces to AdsDetailGatherer: a decoded source name, the ad classes per
 * network and the top ATAdInfo of an ATSplashAd.
 */
package ad.gather.detail;

import app.util.StringDecoder;

import com.anythink.core.api.ATAdInfo;
import com.anythink.network.gdt.GDTATSplashEyeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SplashAdInfoResolver extends AdsDetailGatherer<ATSplashAd> {
    @Override
    public String getSourceName() {
        return StringDecoder.decode("", "");
    }
    @Override
    public HashMap<Integer, List<Class>> createClassMap() {
        // TOUTIAO and TOUTIAO_ALT both list CSJSplashAd and TTSplashAd. The GDT entry pairs the
        // SDK's SplashAD with GDTATSplashEyeAd from AnyThink's GDT network package.
        HashMap<Integer, List<Class>> re = new HashMap<>();
        re.put(NetworkFirmIds.TOUTIAO, Arrays.asList(CSJSplashAd.class, TTSplashAd.class));
        re.put(NetworkFirmIds.GDT, Arrays.asList(SplashAD.class, GDTATSplashEyeAd.class));
        re.put(NetworkFirmIds.BAIDU, Arrays.asList(SplashAd.class));
        re.put(NetworkFirmIds.KUAISHOU, Arrays.asList(KsSplashScreenAd.class));
        re.put(NetworkFirmIds.TOUTIAO_ALT, Arrays.asList(CSJSplashAd.class, TTSplashAd.class));
        return re;
    }

    @Override
    public ATAdInfo getAdInfo(ATSplashAd plcA) {
        // plcA is dereferenced directly, so it must be non-null.
        return plcA.checkAdStatus().getATTopAdInfo();
    }
}
