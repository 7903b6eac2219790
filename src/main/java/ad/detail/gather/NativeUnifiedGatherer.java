/*
 * Builds a detail Map for a NativeUnifiedADData by following three decoded keys from it to a
 * JSONObject, then parsing that into a NativeAdInfo constructed with the same ad data and
 * returning its toMap result.
 */
package ad.detail.gather;

import ad.data.NativeAdInfo;
import ads.reflect.ReflectiveValue;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Map;

import org.json.JSONObject;

public class NativeUnifiedGatherer implements IAdsDetailGather<NativeUnifiedADData> {

    @Override
    public Map gather(NativeUnifiedADData adData) {
        try {
            Object jsonData =
                ReflectiveValue.wrap(adData)
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .castTo(JSONObject.class);

            // No fallback chain exists here, so a null result from the three steps, or any
            // Throwable, ends in the null return.
            if (jsonData != null) {
                JSONObject json = (JSONObject) jsonData;
                NativeAdInfo info = new NativeAdInfo(adData);
                info.parseJson(json);
                return info.toMap();
            }
        } catch (Throwable e) {
            // Unexpected exception
        }
        return null;
    }
}
