/*
 * Wraps a NativeUnifiedADData. toMap adds to the parent's map the pattern label, the eCPM level
 * when it is non-empty, and the picture width and height.
 */
package ad.data;

import app.util.StringDecoder;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;

/**
 * 非模板信息流的广告
 */
public class NativeAdInfo extends AdInfo2 {
  public NativeUnifiedADData nativeData;

  public NativeAdInfo(NativeUnifiedADData data) {
    this.nativeData = data;
  }

  @Override
  public HashMap toMap() {
    HashMap data = super.toMap();
    // nativeData must be non-null here, because it is used with no check.
    data.put(StringDecoder.decode("", ""), patternTypeName(nativeData.getAdPatternType()));
    String ecpmLevel = nativeData.getECPMLevel();
    if(!TextUtils.isEmpty(ecpmLevel)){
      data.put(StringDecoder.decode("", ""), ecpmLevel);
    }
    // Width and height are always stored, whatever value the SDK returns.
    data.put(StringDecoder.decode("", ""), nativeData.getPictureWidth());
    data.put(StringDecoder.decode("", ""), nativeData.getPictureHeight());
    return data;
  }
}
