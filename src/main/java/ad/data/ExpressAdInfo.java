/*
 * Wraps a template-style NativeExpressADView. toMap adds to the parent's map the pattern label,
 * eCPM level and eCPM read from the view's bound AdData, and it fills in title and desc from that
 * data when they are empty.
 */
package ad.data;

import app.util.StringDecoder;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

import java.util.HashMap;

/**
 * 模板广告的信息
 */
public class ExpressAdInfo extends AdInfo2 {

  public NativeExpressADView expressView;

  public ExpressAdInfo(NativeExpressADView view) {
    this.expressView = view;
  }

  @Override
  public HashMap toMap() {
    HashMap map = super.toMap();

    // With a null view, the map is returned exactly as the parent built it.
    if(expressView != null) {
      AdData adData = expressView.getBoundData();
      int pattern = adData.getAdPatternType();
      map.put(StringDecoder.decode("", ""), patternTypeName(pattern));
      String levLevel = adData.getECPMLevel();
      if(!TextUtils.isEmpty(levLevel)){
        map.put(StringDecoder.decode("", ""), levLevel);
      }
      int ecpm = adData.getECPM();
      // A negative eCPM is left out; any value of zero or more is stored.
      if(ecpm >= 0) {
        map.put(StringDecoder.decode("", ""), adData.getECPM());
      }

      // These fills run after super.toMap has already built the map, so they change the object's
      // fields for later use rather than this map.
      if(TextUtils.isEmpty(title)) {
        title = adData.getTitle();
      }
      if(TextUtils.isEmpty(desc)) {
        desc = adData.getDesc();
      }
    }

    return map;
  }
}
