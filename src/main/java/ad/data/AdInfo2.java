/*
 * Holds one ad's display fields, read from a JSON item, and adds a fallback title and a source URL
 * to the fields inherited from AdDetailInfo. parseJson fills the fields from the top-level object
 * and from an optional nested object, and falls back to a second key when the first gives an empty
 * value. toMap adds the fallback title to the parent's map, and the subclasses call it first
 * before adding values from their SDK objects. patternTypeName turns an SDK pattern code into a
 * label, and toString builds a quoted summary of the fields.
 */
package ad.data;

import ads.reflect.AdDetailInfo;

import ad.cluster.config.KeyedIntAppender;

import app.util.StringDecoder;

import text.StringBuilderTail;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AdInfo2 extends AdDetailInfo {
  /**
   * Each key constant is set once, when the class is initialised, from StringDecoder.decode, and
   * every instance shares it.
   */
  public static final String lookupKeyAlpha = StringDecoder.decode("", "");
  public static final String lookupKeyBeta = StringDecoder.decode("", "");
  public static final String lookupKeyGamma = StringDecoder.decode("", "");
  public static final String lookupKeyDelta = StringDecoder.decode("", "");
  public static final String lookupKeyEpsilon = StringDecoder.decode("", "");
  public static final String lookupKeyZeta = StringDecoder.decode("", "");
  public static final String lookupKeyEta = StringDecoder.decode("", "");
  public static final String lookupKeyTheta = StringDecoder.decode("", "");
  public static final String lookupKeyIota = StringDecoder.decode("", "");
  public static final String lookupKeyKappa = StringDecoder.decode("", "");
  public static final String lookupKeyLambda = StringDecoder.decode("", "");
  public static final String lookupKeyMu = StringDecoder.decode("", "");
  public static final String lookupKeyNu = StringDecoder.decode("", "");
  public static final String lookupKeyXi = StringDecoder.decode("", "");
  public static final String lookupKeyOmicron = StringDecoder.decode("", "");
  public static final String lookupKeyPi = StringDecoder.decode("", "");

  /**
   * Codes 1 to 4 return fixed labels. Any other code, including 0 or a negative one, is passed
   * with a new StringBuilder to KeyedIntAppender.appendKeyedInt, so an unknown code still gives a
   * string.
   */
  public static String patternTypeName(int p) {
    switch (p) {
      case 1:
        return StringDecoder.decode("", "");
      case 2:
        return StringDecoder.decode("", "");
      case 3:
        return StringDecoder.decode("", "");
      case 4:
        return StringDecoder.decode("", "");
      default:
        return KeyedIntAppender.appendKeyedInt("", "", new StringBuilder(), p);
    }
  }

  /**
   * Set by parseJson from a primary key, or from a second key when the first is empty; toMap only
   * outputs it when it is non-empty.
   */
  public String fallbackTitle;
  /**
   * Read by parseJson and printed by toString, but not added to the map.
   */
  public String sourceUrl;

  @Override
  public HashMap toMap() {
    // Starts from the parent's map so this entry sits with the inherited ones; TextUtils.isEmpty
    // rejects both null and "".
    HashMap data = super.toMap();
    if (!TextUtils.isEmpty(fallbackTitle)) {
      data.put(StringDecoder.decode("", ""), fallbackTitle);
    }
    return data;
  }

  public void parseJson(JSONObject item) {
    // optString gives an empty string for a missing key, so the later fallbacks test with
    // TextUtils.isEmpty rather than for null.
    title = item.optString(StringDecoder.decode("", ""));
    desc = item.optString(StringDecoder.decode("", ""));
    summary = item.optString(StringDecoder.decode("", ""));
    iconUrl = item.optString(StringDecoder.decode("", ""));
    subTitle = item.optString(StringDecoder.decode("", ""));
    buttonText = item.optString(StringDecoder.decode("", ""));
    actionUrl = item.optString(StringDecoder.decode("", ""));
    videoUrl = item.optString(StringDecoder.decode("", ""));
    // If the nested object is missing, nestedTitle, nestedDesc, clickUrl and payload keep whatever
    // values they held before this call.
    JSONObject appInfo = item.optJSONObject(StringDecoder.decode("", ""));
    if(appInfo != null) {
      nestedTitle = appInfo.optString(StringDecoder.decode("", ""));
      nestedDesc = appInfo.optString(StringDecoder.decode("", ""));
      // Because has() is tested, a primary key that is present wins even when its value is empty;
      // the second key is only read when the first is absent.
      if(appInfo.has(StringDecoder.decode("", ""))){
        clickUrl = appInfo.optString(StringDecoder.decode("", ""));
      } else if(appInfo.has(StringDecoder.decode("", ""))){
        clickUrl = appInfo.optString(StringDecoder.decode("", ""));
      }
      if(appInfo.has(StringDecoder.decode("", ""))){
        payload = appInfo.optString(StringDecoder.decode("", ""));
      }
      if(appInfo.has(StringDecoder.decode("", ""))) {
        JSONObject clientInfo = appInfo.optJSONObject(StringDecoder.decode("", ""));
        if(clientInfo != null) {
          if(TextUtils.isEmpty(subTitle)) {
            subTitle = clientInfo.optString(StringDecoder.decode("", ""));
          }
          if(clientInfo.has(StringDecoder.decode("", ""))) {
            nestedTitle = clientInfo.optString(StringDecoder.decode("", ""));
          }
        }
      }
    }
    landingUrl = item.optString(StringDecoder.decode("", ""));
    fallbackTitle = item.optString(StringDecoder.decode("", ""));
    if (TextUtils.isEmpty(fallbackTitle)) {
      fallbackTitle = item.optString(StringDecoder.decode("", ""));
    }
    sourceUrl = item.optString(StringDecoder.decode("", ""));
    // The second landing key is only consulted when the first gave an empty string.
    if (TextUtils.isEmpty(landingUrl)) {
      landingUrl = item.optString(StringDecoder.decode("", ""));
    }
    // optInt gives 0 when the key is missing or is not numeric, and the same holds for height2 and
    // duration.
    priority = item.optInt(StringDecoder.decode("", ""));
    if (TextUtils.isEmpty(actionUrl)) {
      actionUrl = item.optString(StringDecoder.decode("", ""));
    }
    height2 = item.optInt(StringDecoder.decode("", ""));
    duration = item.optInt(StringDecoder.decode("", ""));
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    // Each segment is a label, then the value, then a closing quote; a null field is printed as
    // "null".
    sb.append(StringDecoder.decode("", "")).append(subTitle).append('\'');
    sb.append(StringDecoder.decode("", "")).append(clickUrl).append('\'');
    sb.append(StringDecoder.decode("", "")).append(appName2).append('\'');
    sb.append(StringDecoder.decode("", "")).append(extraName).append('\'');
    sb.append(StringDecoder.decode("", "")).append(packageName2).append('\'');
    sb.append(StringDecoder.decode("", "")).append(iconUrl).append('\'');
    sb.append(StringDecoder.decode("", "")).append(actionUrl).append('\'');
    sb.append(StringDecoder.decode("", "")).append(clickUrl).append('\'');
    sb.append(StringDecoder.decode("", "")).append(buttonText).append('\'');
    sb.append(StringDecoder.decode("", "")).append(sourceUrl).append('\'');
    sb.append(StringDecoder.decode("", ""));
    // The builder, payload and closing text are handed to StringBuilderTail.finish, which produces
    // the returned string.
    return StringBuilderTail.finish(sb, payload, "'}");
  }
}
