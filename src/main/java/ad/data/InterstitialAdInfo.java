/*
 * Wraps a UnifiedInterstitialAD. toMap adds to the parent's map the ad network name, the pattern
 * label, the eCPM level and the eCPM, and it skips any value that is empty or negative.
 */
package ad.data;

import app.util.StringDecoder;

import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;

/**
 * 插屏广告对象
 */
public class InterstitialAdInfo extends AdInfo2 {

  public UnifiedInterstitialAD interstitialAd;

  public InterstitialAdInfo(UnifiedInterstitialAD ad) {
    this.interstitialAd = ad;
  }

  @Override
  public HashMap toMap() {
    HashMap map = super.toMap();
    // interstitialAd must be non-null, because toMap calls its methods without a check.
    String netWorkName = interstitialAd.getAdNetWorkName();
    if(!TextUtils.isEmpty(netWorkName)) {
      map.put(StringDecoder.decode("", ""), netWorkName);
    }

    int pattern = interstitialAd.getAdPatternType();
    map.put(StringDecoder.decode("", ""), patternTypeName(pattern));
    String levLevel = interstitialAd.getECPMLevel();
    if(!TextUtils.isEmpty(levLevel)){
      map.put(StringDecoder.decode("", ""), levLevel);
    }
    int ecpm = interstitialAd.getECPM();
    // A negative eCPM is left out of the map.
    if(ecpm >= 0) {
      map.put(StringDecoder.decode("", ""), interstitialAd.getECPM());
    }

    return map;
  }
}
