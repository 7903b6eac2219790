/*
 * Supplies reward-video pieces to AdsDetailGatherer: a decoded source name, the SDK ad classes per
 * network and the top ATAdInfo of an ATRewardVideoAd.
 */
package ad.gather.detail;

import app.util.StringDecoder;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RewardVideoAdInfoResolver extends AdsDetailGatherer<ATRewardVideoAd> {
    @Override
    public String getSourceName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public HashMap<Integer, List<Class>> createClassMap() {
        // Holds the same entries as RewardVideoRequestIdGather.networkClasses. GDT lists both
        // RewardVideoAD and UnifiedInterstitialAD, while TOUTIAO and TOUTIAO_ALT share
        // TTRewardVideoAd.
        HashMap<Integer, List<Class>> re = new HashMap<>();
        re.put(NetworkFirmIds.TOUTIAO, Arrays.asList(TTRewardVideoAd.class));
        re.put(NetworkFirmIds.GDT, Arrays.asList(RewardVideoAD.class, UnifiedInterstitialAD.class));
        re.put(NetworkFirmIds.BAIDU, Arrays.asList(RewardVideoAd.class));
        re.put(NetworkFirmIds.KUAISHOU, Arrays.asList(KsRewardVideoAd.class));
        re.put(NetworkFirmIds.TOUTIAO_ALT, Arrays.asList(TTRewardVideoAd.class));
        return re;
    }

    @Override
    public ATAdInfo getAdInfo(ATRewardVideoAd plcA) {
        // plcA is dereferenced directly, so it must be non-null.
        return plcA.checkAdStatus().getATTopAdInfo();
    }
}
