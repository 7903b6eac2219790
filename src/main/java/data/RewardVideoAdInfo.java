/*
 * Carries a loaded rewarded-video ad as an AdInfo2, in the public rewardVideoAd field.
 */
package data;

import ad.data.AdInfo2;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/** 激励视频广告的信息 */
public class RewardVideoAdInfo extends AdInfo2 {
    public RewardVideoAD rewardVideoAd;

    public RewardVideoAdInfo(RewardVideoAD ad) {
        this.rewardVideoAd = ad;
    }
}
