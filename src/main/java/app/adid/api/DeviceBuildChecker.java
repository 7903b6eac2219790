/*
 * Answers yes-or-no questions about the device by comparing Build.MANUFACTURER, Build.BRAND and
 * Build.DISPLAY with decoded strings, by testing whether a decoded system property has text, or by
 * asking the package manager for a decoded package. Every property check goes through
 * getSystemProperty, which turns a null result into an empty string, so callers need no null
 * check. No state is kept, so the checks can run in any order, and each call decodes its strings
 * afresh.
 */
package app.adid.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import app.util.StringDecoder;
import java.lang.reflect.Method;

public final class DeviceBuildChecker {

    /**
     * True only when the property read returns text; a failed lookup reads as empty, so this gives
     * false instead of throwing.
     */
    public static boolean hasNonEmptySystemProperty() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", ""),
                ""));
    }

    /**
     * The comparisons ignore case and short-circuit, so the brand string is decoded only when the
     * manufacturer does not match.
     */
    public static boolean isManufacturerOrBrandMatch() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isVendorOrBrandMatch() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isPackageInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(StringDecoder.decode("", ""), 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * getSystemProperty never returns null, so calling equalsIgnoreCase on its result cannot
     * throw, and an unreadable property compares as empty.
     */
    public static boolean isPropertyEqualToExpected() {
        return getSystemProperty(StringDecoder.decode("", ""), "")
                .equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean hasSystemPropertySet() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", ""), ""));
    }

    public static boolean isSystemPropertyNonEmpty() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", ""), ""));
    }

    public static boolean isBrandMatch() {
        return Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isKnownManufacturerOrBrand() {
        // One manufacturer value and two separate brand values are accepted, and any one of the
        // three comparisons is enough.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isManufacturerOrBrandAllowed() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isManufacturerBrandOrDisplayMatch() {
        // Unlike the equality tests, this is a substring search on an uppercased string, so the
        // decoded token can match only if it has no lowercase letters; toUpperCase uses the
        // default locale.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder.decode("", ""));
    }

    public static boolean hasSystemPropertyFlag() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", ""), ""));
    }

    public static boolean isManufacturerOrBrandEqual() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isManufacturerOrBrandSame() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isManufacturerOrBrandSimilar() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isKnownManufacturerBrandOrPropertySet() {
        // The property read runs last and only when all three Build comparisons fail, so devices
        // that match skip the reflective call.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", "")) || !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", ""), ""));
    }

    public static boolean hasSystemPropertyText() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", ""), ""));
    }

    public static boolean isManufacturerOrBrandLike() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isManufacturerBrandOrPropertySet() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", "")) || !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode("", ""), ""));
    }

    public static boolean isKnownBrandOrManufacturer() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    public static boolean isManufacturerOrBrandMatchAny() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", "")) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode("", ""));
    }

    // Looks the value up reflectively; any failure is logged and yields an empty string.
    public static String getSystemProperty(String name, String def) {
        String result = def;
        try {
            Class<?> c = Class.forName(StringDecoder.decode("", ""));
            Method method = c.getMethod(StringDecoder.decode("", ""), String.class, String.class);
            // Passing the Class object as receiver works only if the looked-up method is static;
            // otherwise invoke throws and the catch applies. def is forwarded to the getter.
            result = (String) method.invoke(c,  name, def);
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode("", "") + e);
            result = null;
        }
        // A null returned by the getter is also mapped to an empty string.
        return  result != null ? result : "";
    }
}
