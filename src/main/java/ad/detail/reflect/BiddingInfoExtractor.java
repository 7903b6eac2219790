/*
 * Collects up to three bidding values from a TTClientBidding into a HashMap by calling no-argument
 * methods, looked up by decoded names, on a nested object chosen by
 * ReflectionUtils.findBestNested. Null is returned when PlatformSwitch.platformId gives 0, when no
 * nested object is found, or when that setup throws. After setup, each value is read in its own
 * try block. A missing method or a wrong return type drops only that entry, and the map is still
 * returned, possibly empty.
 */
package ad.detail.reflect;

import app.util.StringDecoder;

import com.bytedance.sdk.openadsdk.TTClientBidding;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Bidding information extractor for TTClientBidding related ads
 */
public class BiddingInfoExtractor {

    public static Map collectBiddingInfo(TTClientBidding clientBidding) {
        int detailType;
        HashMap<String, Object> resultMap;
        Object bestNested;
        try {
            detailType = PlatformSwitch.platformId();
            if (detailType == 0) {
                return null;
            }
            resultMap = new HashMap<>();
            bestNested = ReflectionUtils.findBestNested(clientBidding);
            if (bestNested == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        try {
            // getMethod finds only public methods, declared or inherited; setAccessible then lets
            // invoke succeed even when the declaring class itself is not public.
            Method doubleMethod =
                bestNested.getClass().getMethod(StringDecoder.decode("", ""));
            doubleMethod.setAccessible(true);
            // A return other than a Double fails the cast, and a null return fails on unboxing;
            // both exceptions are caught below, so the entry is left out.
            resultMap.put(
                StringDecoder.decode("", ""),
                ((Double)doubleMethod.invoke(bestNested)).doubleValue());
        } catch (Exception e) {}

        try {
            Method intMethod =
                bestNested.getClass().getMethod(StringDecoder.decode("", ""));
            intMethod.setAccessible(true);
            resultMap.put(
                StringDecoder.decode("", ""),
                ((Integer)intMethod.invoke(bestNested)).intValue());
        } catch (Exception e) {}

        try {
            Method stringMethod =
                bestNested.getClass().getMethod(StringDecoder.decode("", ""));
            stringMethod.setAccessible(true);
            // Unlike the two numeric entries, a null String return is stored under its key rather
            // than skipped, since HashMap accepts null values.
            resultMap.put(
                StringDecoder.decode("", ""),
                (String)stringMethod.invoke(bestNested));
        } catch (Exception e) {}
        return resultMap;
    }
}
