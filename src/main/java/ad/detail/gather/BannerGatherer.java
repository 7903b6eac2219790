/*
 * Pulls ad detail out of a UnifiedBannerView by reflection and returns it as a Map. The banner is
 * wrapped in ReflectiveValue, and one decoded key leads to an array. That array's first element
 * leads by another key to a second array, and four more keyed steps from the second array's first
 * element must end in a JSONObject. The JSONObject is parsed into an AdInfo2, whose toMap result
 * is returned.
 */
package ad.detail.gather;

import ad.data.AdInfo2;
import ads.reflect.ReflectiveValue;
import app.util.StringDecoder;

import com.b.w.core.detail.IAdsDetailGather;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Map;

import org.json.JSONObject;

public class BannerGatherer implements IAdsDetailGather<UnifiedBannerView> {

    @Override
    public Map gather(UnifiedBannerView object) {
        try {
            ReflectiveValue adsData =
                ReflectiveValue.wrap(object);
            Object[] array =
                (Object[]) adsData
                    .navigateTo(StringDecoder.decode("", ""))
                    .castTo(Object[].class);
            // Only the first element of each array is used, and a null or empty array at either
            // level ends the search with the null return.
            if (array != null && array.length > 0) {
                Object adItem = array[0];
                Object[] adList =
                    (Object[]) ReflectiveValue.wrap(adItem)
                        .navigateTo(
                            StringDecoder.decode("", ""))
                        .castTo(Object[].class);
                if (adList != null && adList.length > 0) {
                    Object actualAdInfo =
                        ReflectiveValue.wrap(adList[0])
                            .navigateTo(
                                StringDecoder.decode("", ""))
                            .navigateTo(
                                StringDecoder.decode("", ""))
                            .navigateTo(
                                StringDecoder.decode("", ""))
                            .navigateTo(
                                StringDecoder.decode("", ""))
                            .castTo(JSONObject.class);
                    // Parsing happens only when the four-step chain produced a non-null value;
                    // otherwise control falls through to the null return.
                    if (actualAdInfo != null) {
                        JSONObject jsonObject = (JSONObject) actualAdInfo;
                        AdInfo2 adInfo = new AdInfo2();
                        adInfo.parseJson(jsonObject);
                        return adInfo.toMap();
                    }
                }
            }
        } catch (Throwable e) {
            // Unexpected exception
        }
        // Reached on every failure path, including a caught Throwable, so Errors are swallowed
        // here as well as exceptions.
        return null;
    }
}
