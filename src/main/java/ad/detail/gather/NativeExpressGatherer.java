/*
 * Turns a NativeExpressADView into a detail Map by reflectively locating a JSONObject inside it
 * and parsing it into an ExpressAdInfo. Two key chains are tried in order: a four-step chain
 * first, and a five-step chain only when the first gives null. Whichever chain succeeds feeds
 * parseJson on an ExpressAdInfo built with the view. If both chains fail, or a Throwable occurs,
 * null is returned.
 */
package ad.detail.gather;

import ad.data.ExpressAdInfo;
import ads.reflect.ReflectiveValue;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.Map;

import org.json.JSONObject;

public class NativeExpressGatherer implements IAdsDetailGather<NativeExpressADView> {

    @Override
    public Map gather(NativeExpressADView view) {
        try {
            Object jsonData =
                ReflectiveValue.wrap(view)
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .navigateTo(StringDecoder.decode("", ""))
                    .castTo(JSONObject.class);

            // The fallback runs only on a null result; an exception thrown inside the first chain
            // skips it and goes straight to the catch.
            if (jsonData == null) {
                jsonData =
                    ReflectiveValue.wrap(view)
                        .navigateTo(StringDecoder.decode("", ""))
                        .navigateTo(StringDecoder.decode("", ""))
                        .navigateTo(StringDecoder.decode("", ""))
                        .navigateTo(StringDecoder.decode("", ""))
                        .navigateTo(StringDecoder.decode("", ""))
                        .castTo(JSONObject.class);
            }

            // Either chain's result reaches this point, so ExpressAdInfo must accept the
            // JSONObject found by either path.
            if (jsonData != null) {
                JSONObject json = (JSONObject) jsonData;
                ExpressAdInfo info = new ExpressAdInfo(view);
                info.parseJson(json);
                return info.toMap();
            }
        } catch (Throwable e) {
            // Unexpected exception
        }
        return null;
    }
}
