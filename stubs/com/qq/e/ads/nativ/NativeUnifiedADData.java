// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.ads.nativ;

/** The data of one self-rendered native ad. */
public interface NativeUnifiedADData {
    void setNativeAdEventListener(NativeADEventListener listener);

    int getAdPatternType();

    String getECPMLevel();

    int getPictureWidth();

    int getPictureHeight();

    void resume();

    void destroy();
}
