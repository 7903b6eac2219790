/*
 * Walks seven decoded keys from a UnifiedInterstitialAD to a JSONObject, one step more than
 * InterstitialDirectGatherer, and parses it into an InterstitialAdInfo constructed with the ad,
 * returning its toMap output. Unlike that gatherer, it catches Throwable, so Errors also end in
 * null.
 */
package ad.detail.gather;

import ad.data.InterstitialAdInfo;
import ads.reflect.ReflectiveValue;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Map;

import org.json.JSONObject;

public class InterstitialGatherer implements IAdsDetailGather<UnifiedInterstitialAD> {

    @Override
    public Map gather(UnifiedInterstitialAD object) {
        try {
            Object jsonData =
                ReflectiveValue.wrap(object)
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .castTo(JSONObject.class);

            // When the seven-step chain ends without a JSONObject, jsonData stays null and the
            // method returns null without parsing.
            if (jsonData != null) {
                JSONObject json = (JSONObject) jsonData;
                InterstitialAdInfo info = new InterstitialAdInfo(object);
                info.parseJson(json);
                return info.toMap();
            }
        } catch (Throwable e) {
            // Unexpected exception
        }
        // Also the result of any caught Throwable, including an error thrown during parsing or
        // conversion to a map.
        return null;
    }
}
