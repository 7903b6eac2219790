/*
 * Works out which custom Android ROM the device runs and its version, from system properties read
 * through reflection, Build fields and fingerprint markers; it also offers package,
 * exported-activity, accessibility-setting, external-storage, version-comparison and file-reading
 * helpers. getRomNameAndVersion tries a fixed chain of predicate methods in order, and the first
 * one that returns true picks how the name and version are pulled out. Many predicates and
 * extractors call getSystemProperty, which returns null on any failure, so callers test for null
 * or use TextUtils.isEmpty. Every method is static and no state is shared; each literal compared
 * or queried comes from Strings.StringDecoder at the moment of the call.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import app.provider.AppContext;
import app.utils.LogHub;
import app.util.Strings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class RomDetector {

    /**
     * Returns true when PackageManager has application info for the name; the
     * GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled but kept their
     * data. A null or empty name returns false without querying.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks write access by creating a file in the external storage root, writing a token,
     * reading back the first line and comparing. Any exception gives false, and a mismatch falls
     * through to false. The finally block deletes the probe file on every path.
     */
    public static boolean isExternalStorageWritable() {
        BufferedReader in = null;
        OutputStreamWriter writer = null;
        // The current time in milliseconds is both the file name and the content, so the read-back
        // compares against the same string.
        String str = System.currentTimeMillis() + "";
        //Get the path to the SDCard
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File pInfo = new File(externalStorageDirectory.getPath() + File.separator + str);
        // Removes a leftover file of the same name so createNewFile starts from an empty file.
        if (pInfo.exists()) {
            pInfo.delete();
        }
        try {
            pInfo.createNewFile();
            writer = new OutputStreamWriter(new FileOutputStream(pInfo));
            writer.write(str);
            writer.close();
            // Nulling the writer after closing keeps the finally block from closing it a second
            // time.
            writer = null;
            in = new BufferedReader(new InputStreamReader(new FileInputStream(pInfo)));
            if (str.equals(in.readLine())) {
                if (pInfo.exists()) {
                    pInfo.delete();
                }
                return true;
            }
        } catch (Exception e) {
            // Returning here still runs the finally block, so the probe file is deleted on failure
            // too.
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (pInfo.exists()) {
                pInfo.delete();
            }
        }
        return false;
    }

    /**
     * Builds a two-digit number from Build.DISPLAY: the last digit before the separator
     * followed by the first digit after it. Returns -1 when the marker or separator is missing.
     */
    public static int getDisplayVersionNumber() {
        String display = Build.DISPLAY;
        int version = -1;
        if (TextUtils.isEmpty(display) || !display.toLowerCase().contains(Strings.StringDecoder.decode("", ""))) {
            return -1;
        }
        // Spaces are removed before splitting, so a space between the digit and the separator does
        // not stop the digit from being found.
        String compact = display.replaceAll(" ", "");
        try {
            String[] parts = compact.toLowerCase().split(Strings.StringDecoder.decode("", ""));
            if (parts.length < 2) {
                return -1;
            }
            String major = parts[0];
            // Only the last character of the first piece is used; for pieces "abc7" and "2xyz"
            // this gives 7, then 7 * 10 + 2 = 72 below.
            version = Integer.valueOf(major.substring(major.length() - 1));
            version = version * 10 + Integer.valueOf(parts[1].substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Tries the predicates in a fixed order and uses the first match, so moving a branch changes
     * which ROM wins on devices that match several. Name and version start empty and stay empty
     * when nothing matches.
     */
    public static Pair<String, String> getRomNameAndVersion() {
        String name = "";
        String version = "";
        try {
            if (isFingerprintMatch()) {
                name = Strings.StringDecoder.decode("", "");
                // substring(1) drops the first character, so a value of "V12" yields "12"; a null
                // value throws, and the outer catch keeps the name set above with an empty
                // version.
                version = getSystemProperty(Strings.StringDecoder.decode("", "")).substring(1);
            } else if (isReflectedSystemPropertyMatch()) {
                name = Strings.StringDecoder.decode("", "");
                version = getSystemProperty(Strings.StringDecoder.decode("", ""));
            } else if (isSystemPropertyNotEmpty()) {
                String rom = getSystemProperty(Strings.StringDecoder.decode("", ""));
                version = getSystemProperty(Strings.StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(version)) {
                    name = Strings.StringDecoder.decode("", "");
                } else if (!TextUtils.isEmpty(rom)) {
                    // The value is split once for the name and split again for the second piece;
                    // with no separator the version is left empty.
                    String[] cache = rom.split(Strings.StringDecoder.decode("", ""));
                    name = cache[0];
                    if (cache.length > 1) {
                        version = rom.split(Strings.StringDecoder.decode("", ""))[1];
                    } else {
                        version = "";
                    }
                } else {
                    name = version = "";
                }
            } else if (isSystemPropertyContains()) {
                name = getSystemProperty(Strings.StringDecoder.decode("", ""));
                version = getSystemProperty(Strings.StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(version)) {
                    // Takes the piece after the first separator; if there is none, the index
                    // throws, and the catch leaves version as the whole unsplit value.
                    version = version.split(Strings.StringDecoder.decode("", ""))[1];
                } else {
                    version = getSystemProperty(Strings.StringDecoder.decode("", ""));
                }
            } else if (isBrandOrManufacturerMatch()) {
                // The name here is a decoded prefix followed by the device model, so it differs
                // per model.
                name = Strings.StringDecoder.decode("", "") + Build.MODEL;
                String versionStr = getSystemProperty(Strings.StringDecoder.decode("", ""));
                // Only values longer than six characters are used, and the first five characters
                // are dropped: a 10-character value keeps its last 5.
                if (versionStr.length() > 6) {
                    version = versionStr.substring(5);
                }
            } else if (isPropertyMatchAndContains()) {
                name = Strings.StringDecoder.decode("", "");
                String buildType = getSystemProperty(Strings.StringDecoder.decode("", ""));
                // Values of three or more characters keep everything after the first character;
                // shorter ones leave the version empty.
                if (buildType.length() > 2) {
                    version = buildType.substring(1);
                }
            } else if (isDisplayMarkerTwo()) {
                name = Strings.StringDecoder.decode("", "");
                String deviceName = getSystemProperty(Strings.StringDecoder.decode("", ""));
                if (deviceName.contains(" ")) {
                    // The version is the second space-separated token of the property value, e.g.
                    // "name 3.1 extra" gives "3.1".
                    String[] versionArr = deviceName.split(" ");
                    if (versionArr.length >= 2) {
                        version = versionArr[1];
                    }
                }
            } else if (isDisplayMarkerOne()) {
                name = Strings.StringDecoder.decode("", "");
                String displayVersion = Build.DISPLAY;
                if (displayVersion.contains(Strings.StringDecoder.decode("", ""))) {
                    // Cuts as many leading characters as the marker has, so the marker is assumed
                    // to start Build.DISPLAY; a 4-character marker on a 7-character display leaves
                    // the last 3.
                    version = displayVersion.substring(Strings.StringDecoder.decode("", "").length(), displayVersion.length());
                } else if (displayVersion.contains(Strings.StringDecoder.decode("", ""))) {
                    version = displayVersion.substring(Strings.StringDecoder.decode("", "").length(), displayVersion.length());
                }
            } else if (hasRomMarkerProperty()) {
                name = Strings.StringDecoder.decode("", "");
                version = getSystemProperty(Strings.StringDecoder.decode("", ""));
            } else if (isPropertyEqualsAndOtherNotEquals()) {
                name = Strings.StringDecoder.decode("", "");
                version = getSystemProperty(Strings.StringDecoder.decode("", ""));
            } else if (isPropertyEqualsMarker()) {
                name = Strings.StringDecoder.decode("", "");
                String markerValue = getSystemProperty(Strings.StringDecoder.decode("", ""));
                String[] parts;
                // The split result is assigned inside the condition so the length check and the
                // read of parts[1] use the same array.
                if (!TextUtils.isEmpty(markerValue) && markerValue.contains(Strings.StringDecoder.decode("", ""))
                        && (parts = markerValue.split(Strings.StringDecoder.decode("", ""))).length >= 2) {
                    version = parts[1];
                }
            } else if (isBrandContains()) {
                name = Strings.StringDecoder.decode("", "");
                version = getSystemProperty(Strings.StringDecoder.decode("", ""));
            }
        } catch (Exception e) {

        }
        try {
            // Logging happens before trimming. A branch that stored a null property value makes
            // trim throw, and the catch then returns an empty pair instead of a partial result.
            LogHub.Logger.log(Strings.StringDecoder.decode("", "") + name + Strings.StringDecoder.decode("", "") + version);
            return new Pair<>(name.trim(), version.trim());
        } catch (Exception e) {
            return new Pair<>("", "");
        }
    }

    /**
     * Looks up a class and a static method taking one String by reflection and calls it with the
     * key; for a static method the receiver passed to invoke is ignored. Returns null when the
     * class or method is missing, the call throws, or the result is not a String.
     */
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> c = Class.forName(Strings.StringDecoder.decode("", ""));
            Method get = c.getMethod(Strings.StringDecoder.decode("", ""), String.class);
            Object object = get.invoke(c, key);
            // instanceof is already false for null, so the result is either a String or the
            // initial null.
            if (object != null && object instanceof String) {
                value = (String) object;
            }
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * True when Build.DISPLAY contains either of two decoded markers; the match is case-sensitive.
     */
    public static boolean isDisplayMarkerOne() {
        String a = Build.DISPLAY;
        return a.contains(Strings.StringDecoder.decode("", "")) || a.contains(Strings.StringDecoder.decode("", ""));
    }

    /**
     * The first property is lowercased and must equal a marker. Then any non-empty second property
     * is enough; otherwise a third property must contain another marker.
     */
    public static boolean isPropertyMatchAndContains() {
        String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(a1)) {
            return false;
        }
        if (Strings.StringDecoder.decode("", "").equals(a1.toLowerCase())) {
            String a2 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(a2)) {
                return true;
            } else {
                a2 = getSystemProperty(Strings.StringDecoder.decode("", ""));
                return a2 != null&& a2.contains(Strings.StringDecoder.decode("", ""));
            }
        }
        return false;
    }

    /**
     * The first property must equal a marker after lowercasing, and the second must start with a
     * decoded prefix, also compared in lower case.
     */
    public static boolean isRomPropertyPrefixed() {
        String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(a1)) {
            return false;
        }
        if (Strings.StringDecoder.decode("", "").equals(a1.toLowerCase())) {
            String a2 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(a2) && a2.toLowerCase().startsWith(Strings.StringDecoder.decode("", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same two-step shape as isRomPropertyPrefixed, with its own decoded keys and prefix.
     */
    public static boolean isRomPropertyPrefixedSecond() {
        String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(a1)) {
            return false;
        }
        if (Strings.StringDecoder.decode("", "").equals(a1.toLowerCase())) {
            String a2 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(a2) && a2.toLowerCase().startsWith(Strings.StringDecoder.decode("", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for any non-null, non-empty value of the decoded key.
     */
    public static boolean isSystemPropertyNotEmpty() {
        return !TextUtils.isEmpty(getSystemProperty(Strings.StringDecoder.decode("", "")));
    }

    public static boolean isSystemPropertyEndsWithMarker() {
        boolean flag = false;
        String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(a1)) {
            // Keeps the part of the value before the first occurrence of a decoded separator and
            // tests it against two suffixes.
            String a2 = a1.substring(0, a1.indexOf(Strings.StringDecoder.decode("", "")));
            if (a2.endsWith(Strings.StringDecoder.decode("", "")) || a2.endsWith(Strings.StringDecoder.decode("", ""))) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isDisplayMarkerTwo() {
        String a = Build.DISPLAY;
        return a.contains(Strings.StringDecoder.decode("", "")) || a.contains(Strings.StringDecoder.decode("", ""));
    }

    public static boolean isSystemPropertyContains() {
        String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
        // Null-safe, and the value is lowercased before the substring test.
        return a1 != null && a1.toLowerCase().contains(Strings.StringDecoder.decode("", ""));
    }

    /**
     * Calls a reflected no-argument static method and compares its string form without regard to
     * case. A missing class or method, an exception, or a null result (NPE on toString) is caught
     * as Throwable and gives false.
     */
    public static boolean isReflectedSystemPropertyMatch() {
        try {
            Class<?> c = Class.forName(Strings.StringDecoder.decode("", ""));
            Method get = c.getMethod(Strings.StringDecoder.decode("", ""));
            Object object = get.invoke(c);
            return Strings.StringDecoder.decode("", "").equalsIgnoreCase(object.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isTwoPropertiesMatch() {
        try {
            String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            String a2 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            // Both properties must be non-empty and equal their markers exactly, with case
            // mattering.
            return !TextUtils.isEmpty(a1) && a1.equals(Strings.StringDecoder.decode("", "")) && !TextUtils.isEmpty(a2) && a2.equals(Strings.StringDecoder.decode("", ""));
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isPropertyEqualsAndOtherNotEquals() {
        try {
            String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            String a2 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            // The first property must equal its marker, and the second must be absent, empty or
            // different from its own marker.
            return !TextUtils.isEmpty(a1) && a1.equals(Strings.StringDecoder.decode("", "")) && (TextUtils.isEmpty(a2) || !a2.equals(Strings.StringDecoder.decode("", "")));
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检测目标应用的Activity是否是对外输出的.
     *
     * @param component    Activity所在应用程序包名
     * @param path         Activity全路径名称
     * @return Activity是否对外输出，true代表对外输出，false代表不对外输出
     */
    public static boolean isActivityExported(String component, String path) {
        if (!TextUtils.isEmpty(component) && !TextUtils.isEmpty(path)) {
            // Resolves an explicit intent through the app-wide context held by AppContext. It
            // returns true only when the activity is exported and the owning application's
            // permission field is null; an unresolved component returns false.
            final PackageManager pm = AppContext.ContextHolder.Companion.getLazyInstance().requireContext().getPackageManager();
            Intent intnet = new Intent();
            intnet.setClassName(component, path);
            ResolveInfo resolveInfo = pm.resolveActivity(intnet, 0);
            if (resolveInfo != null) {
                boolean isExported = resolveInfo.activityInfo.exported;
                boolean hasNoPermission = resolveInfo.activityInfo.applicationInfo.permission == null;
                return isExported && hasNoPermission;
            }
        }
        return false;
    }

    public static boolean hasRomMarkerProperty() {
        String first = getSystemProperty(Strings.StringDecoder.decode("", ""));
        String second = getSystemProperty(Strings.StringDecoder.decode("", ""));
        // && binds tighter than ||, so this reads as (first contains either marker) or (second is
        // non-empty).
        return first != null && (first.contains(Strings.StringDecoder.decode("", "")) || first.contains(Strings.StringDecoder.decode("", ""))) || second != null && second.length() > 0;
    }

    public static boolean isVersionAtLeastTen() {
        try {
            final String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            // Integer.valueOf throws on null or non-integer text, which gives false: "12" is true,
            // "9" false, "10.0" false.
            int number = Integer.valueOf(a1);
            return number >= 10;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isFingerprintMatch() {
        int ver = -1;
        try {
            String version = getSystemProperty(Strings.StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(version)) {
                // The first character is skipped before parsing, so "V12" gives 12; "V" or "Vx"
                // throw and leave -1.
                ver = Integer.parseInt(version.substring(1));
            } else {
                // A missing or empty property counts as 0, so only a present but unparsable value
                // blocks the fingerprint check; the number itself is not used further.
                ver = 0;
            }
        } catch (Exception e) {

        }
        if (ver == -1) {
            return false;
        } else {
            String p = Build.FINGERPRINT;
            // The fingerprint is lowercased and matched against any of three decoded markers.
            return p.toLowerCase().contains(Strings.StringDecoder.decode("", "")) || p.toLowerCase().contains(Strings.StringDecoder.decode("", "")) || p.toLowerCase().contains(Strings.StringDecoder.decode("", ""));
        }
    }

    public static boolean isVersionAtLeastFive() {
        try {
            final String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            // Same parsing as isVersionAtLeastTen with a threshold of 5; unparsable or null values
            // return false.
            int number = Integer.valueOf(a1);
            return number >= 5;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isBrandContains() {
        // A case-sensitive substring test on Build.BRAND.
        return Build.BRAND.contains(Strings.StringDecoder.decode("", ""));
    }

    /**
     * 检测accessibility是否已经开启，{@code serviceCmpt}不能为空或者null，
     * serviceCmpt指accessibilitySevice类的全路径名称,比如
     * com.example.accessibility.MyAccessibilitySevice
     */
    public static boolean isAccessibilityServiceEnabled(Context c, String serviceCmpt) {
        if (!TextUtils.isEmpty(serviceCmpt)) {
            // The setting entry is built as own package name, a slash, then the service class, so
            // only services inside this app can match.
            return isComponentEnabledInSettings(c, Strings.StringDecoder.decode("", ""), c.getPackageName() + "/" + serviceCmpt);
        }
        return false;
    }

    public static boolean isSystemPropertyContainsTwo() {
        String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
        // Same shape as isSystemPropertyContains, with a different key and marker.
        return a1 != null && a1.toLowerCase().contains(Strings.StringDecoder.decode("", ""));
    }

    public static boolean isPropertyEqualsMarker() {
        try {
            String a1 = getSystemProperty(Strings.StringDecoder.decode("", ""));
            // An exact, case-sensitive comparison; null or empty values are false.
            return !TextUtils.isEmpty(a1) && a1.equals(Strings.StringDecoder.decode("", ""));
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isBrandOrManufacturerMatch() {
        // Brand and manufacturer are compared without regard to case; the fingerprint is
        // lowercased and searched for a marker.
        return Build.BRAND.equalsIgnoreCase(Strings.StringDecoder.decode("", "")) || Build.MANUFACTURER.equalsIgnoreCase(Strings.StringDecoder.decode("", "")) || Build.FINGERPRINT.toLowerCase().contains(Strings.StringDecoder.decode("", ""));
    }

    /**
     * 检测特定settings是否存在特定值
     */
    public static boolean isComponentEnabledInSettings(Context c, String settingName, String value) {
        // Reads a Settings.Secure string, splits it on a decoded separator (String.split takes a
        // regular expression) and needs an exact match of one entry. A missing or empty setting
        // returns false.
        String string = Settings.Secure.getString(c.getApplicationContext().getContentResolver(), settingName);
        if (!TextUtils.isEmpty(string)) {
            String[] values = string.split(Strings.StringDecoder.decode("", ""));
            for (String v : values) {
                if (v.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares segment by segment up to the shorter list. A longer segment counts as greater
     * before any character comparison, so "10" beats "9"; equal-length segments use
     * String.compareTo. If every shared segment is equal the result is false, e.g. [1,2,1] against
     * [1,2].
     */
    public static boolean isVersionGreater(String src, String dst) {
        String[] src_v = src.split(Strings.StringDecoder.decode("", ""));
        String[] dst_v = dst.split(Strings.StringDecoder.decode("", ""));
        boolean isGreater = false;
        for (int i = 0; i < src_v.length && i < dst_v.length; i++) {
            int result = src_v[i].length() != dst_v[i].length() ? src_v[i].length() - dst_v[i].length() : src_v[i].compareTo(dst_v[i]);
            if (result == 0) {
                continue;
            }
            isGreater = result > 0;
            break;
        }
        return isGreater;
    }

    public static byte[] readFileBytes(File file) {
        byte[] buffer = null;
        FileInputStream fin = null;
        FileChannel channel = null;
        try {
            fin = new FileInputStream(file);
            channel = fin.getChannel();
            // The buffer is sized from the channel length narrowed to int and filled by one read
            // call.
            buffer = new byte[(int) channel.size()];
            channel.read(ByteBuffer.wrap(buffer));
        } catch (FileNotFoundException e) {
            // A missing file leaves buffer null. A failure after allocation returns the allocated
            // array as it stands.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The channel is closed before its stream, and errors while closing are ignored so
            // they cannot replace the result.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
        }
        return buffer;
    }

}
