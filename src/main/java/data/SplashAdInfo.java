/*
 * Carries a loaded splash ad as an AdInfo2, in the public splashAd field.
 */
package data;

import ad.data.AdInfo2;

import com.qq.e.ads.splash.SplashAD;

/** 开屏广告的信息 */
public class SplashAdInfo extends AdInfo2 {
    public SplashAD splashAd;

    public SplashAdInfo(SplashAD ad) {
        this.splashAd = ad;
    }
}
