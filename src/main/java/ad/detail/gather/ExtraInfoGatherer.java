/*
 * Reads one entry, keyed by a decoded string, from the LiteAbstractAD's extra-info map and returns
 * it as a String; a null ad or map, a missing key or a non-String value all give null.
 */
package ad.detail.gather;

import ads.reflect.DetailGatherer;
import app.util.StringDecoder;

import com.qq.e.ads.LiteAbstractAD;

public class ExtraInfoGatherer implements DetailGatherer<LiteAbstractAD> {

    @Override
    public String gather(LiteAbstractAD object) {
        try {
            Object value = object.getExtraInfo().get(
                StringDecoder.decode("", ""));
            return (String) value;
        } catch (Exception e) {
            // Unexpected exception
        }
        return null;
    }
}
