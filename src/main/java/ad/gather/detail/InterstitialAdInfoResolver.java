/*
 * Supplies the interstitial-specific pieces to AdsDetailGatherer: a decoded source name, a map
 * from network firm id to the SDK ad classes to look for, and the way to fetch the top ATAdInfo
 * from an ATInterstitial.
 */
package ad.gather.detail;

import app.util.StringDecoder;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InterstitialAdInfoResolver extends AdsDetailGatherer<ATInterstitial> {
    @Override
    public String getSourceName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public HashMap<Integer, List<Class>> createClassMap() {
        // A fresh map is built on each call; TOUTIAO and TOUTIAO_ALT share the same two classes.
        HashMap<Integer, List<Class>> re = new HashMap<>();
        re.put(NetworkFirmIds.TOUTIAO, Arrays.asList(TTFullScreenVideoAd.class, TTNativeExpressAd.class));
        re.put(NetworkFirmIds.GDT, Arrays.asList(UnifiedInterstitialAD.class));
        re.put(NetworkFirmIds.BAIDU, Arrays.asList(InterstitialAd.class, FullScreenVideoAd.class, ExpressInterstitialAd.class));
        re.put(NetworkFirmIds.KUAISHOU, Arrays.asList(KsFullScreenVideoAd.class, KsInterstitialAd.class));
        re.put(NetworkFirmIds.TOUTIAO_ALT, Arrays.asList(TTFullScreenVideoAd.class, TTNativeExpressAd.class));
        return re;
    }

    @Override
    public ATAdInfo getAdInfo(ATInterstitial plcA) {
        // plcA is dereferenced directly, so it must be non-null.
        return plcA.checkAdStatus().getATTopAdInfo();
    }
}
