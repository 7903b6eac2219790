/*
 * Derives a detail Map from a SplashAD by walking five decoded keys to a JSONObject and parsing it
 * into a SplashAdInfo that is also given the ad object. A null result from the chain or a caught
 * Exception returns null, but an Error is not caught.
 */
package ad.detail.gather;

import data.SplashAdInfo;
import ads.reflect.ReflectiveValue;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

import org.json.JSONObject;

public class SplashGatherer implements IAdsDetailGather<SplashAD> {

    @Override
    public Map gather(SplashAD object) {
        try {
            Object jsonData =
                ReflectiveValue.wrap(object)
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .castTo(JSONObject.class);

            // The cast below relies on castTo having returned either null or a JSONObject.
            if (jsonData != null) {
                JSONObject json = (JSONObject) jsonData;
                SplashAdInfo info = new SplashAdInfo(object);
                info.parseJson(json);
                return info.toMap();
            }
        } catch (Exception e) {
            // Unexpected exception
        }
        return null;
    }
}
