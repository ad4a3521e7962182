/*
 * Works out which Android system build the device runs and its version string, by matching the
 * lowercased Build.BRAND and Build.MANUFACTURER against groups of keys and then reading a
 * group-specific system property. getRomInfo runs the match once, stores the result in cachedInfo
 * and hands back that same object on later calls; isRomMatch builds on it. getSystemProperty falls
 * through several sources in turn: a reflected Build method, a shell command, a properties file
 * under the system root, a reflected getter on older SDKs, and finally Build.DISPLAY.
 * containsAnyKey does the substring test that decides each group.
 */
package app.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import shield.strings.runtime.decode.codec.AuxStringDecoder;
import shield.strings.runtime.decode.codec.StringDecoder;

public final class RomUtils {
    /**
     * Empty key groups never make containsAnyKey return true, so their branches in getRomInfo are
     * skipped and their [0] entry is never read.
     */
    public static final String[] vendorKeysDo = {};

    /**
     * Holds exactly one key; isRomMatch compares the resolved name against this first entry.
     */
    public static final String[] romKeys = {
            AuxStringDecoder.decode(new byte[]{}, 221),
    };

    public static final String[] vendorKeysFor = {};

    public static final String[] vendorKeysNew = {};

    public static final String[] vendorKeysTry = {};

    public static final String[] vendorKeysCase = {};

    public static final String[] vendorKeysElse = {};

    public static final String[] vendorKeysGoto = {};

    public static final String[] vendorKeysThis = {};

    public static final String[] vendorKeysBreak = {};

    /**
     * The only group besides romKeys with entries (two); a match on either entry reports the first
     * one as the name.
     */
    public static final String[] vendorKeysCatch = {
            AuxStringDecoder.decode(new byte[]{}, 116),
            AuxStringDecoder.decode(new byte[]{}, 139),
    };

    public static final String[] vendorKeysClass = {};

    public static final String[] vendorKeysConst = {};

    public static final String[] vendorKeysFinal = {};

    public static final String[] vendorKeysSuper = {};

    public static final String[] vendorKeysThrow = {};

    public static final String[] vendorKeysWhile = {};

    public static final String[] vendorKeysImport = {};

    public static final String[] vendorKeysNative = {};

    public static final String[] vendorKeysPublic = {};

    /**
     * Stays null until the first getRomInfo call. Setting it back to null makes the next call
     * detect again.
     */
    public static RomInfo cachedInfo;
    /**
     * Reflected lookup method found by getSystemProperty, kept so the reflection search runs once
     * it succeeds.
     */
    public static Method cachedGetter;

    /**
     * Calling this triggers detection if it has not run yet. It is true when the resolved name
     * equals romKeys[0], which includes the manufacturer fallback if the manufacturer string
     * happens to equal it.
     */
    public static boolean isRomMatch() {
        return romKeys[0].equals(getRomInfo().name);
    }

    public static RomInfo getRomInfo() {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        // Cached before the fields are filled, so each branch below only sets name and version on
        // this shared instance.
        cachedInfo = new RomInfo();
        String brand;
        try {
            // An empty or unreadable BRAND falls back to a decoded default, so later substring
            // tests get a string from the decoder instead of Build.BRAND.
            brand = !TextUtils.isEmpty(Build.BRAND) ? Build.BRAND.toLowerCase() : StringDecoder.decode(new byte[]{}, 140);
        } catch (Throwable ex) {
            brand = StringDecoder.decode(new byte[]{}, 140);
        }
        String manufacturer;
        try {
            manufacturer = !TextUtils.isEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER.toLowerCase() : StringDecoder.decode(new byte[]{}, 194);
        } catch (Throwable ex) {
            manufacturer = StringDecoder.decode(new byte[]{}, 194);
        }
        // Groups are tested in the order written and the first match returns. A brand that
        // contains keys from two groups gets the earlier group's name.
        if (containsAnyKey(brand, manufacturer, vendorKeysDo)) {
            cachedInfo.name = vendorKeysDo[0];
            // Unlike the other branches, this one post-processes the property value before storing
            // it.
            String version = getSystemProperty(StringDecoder.decode(new byte[]{}, 186));
            // String.split treats its argument as a regular expression. Only the second piece is
            // kept: a value that splits into three parts such as a, b, c stores b. When the
            // separator is absent, split returns one element and the whole value is kept.
            String[] split = version.split(AuxStringDecoder.decode(new byte[]{}, 28));
            if (split.length > 1) {
                cachedInfo.version = split[1];
            } else {
                cachedInfo.version = version;
            }
            return cachedInfo;
        }
        // Only reached after the vendorKeysDo test fails; sets the name that isRomMatch checks
        // for.
        if (containsAnyKey(brand, manufacturer, romKeys)) {
            cachedInfo.name = romKeys[0];
            cachedInfo.version = getSystemProperty(AuxStringDecoder.decode(new byte[]{}, 188));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysFor)) {
            cachedInfo.name = vendorKeysFor[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 96));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysNew)) {
            cachedInfo.name = vendorKeysNew[0];
            cachedInfo.version = getSystemProperty(AuxStringDecoder.decode(new byte[]{}, 197));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysTry)) {
            cachedInfo.name = vendorKeysTry[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 7));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysCase)) {
            cachedInfo.name = vendorKeysCase[0];
            cachedInfo.version = getSystemProperty(AuxStringDecoder.decode(new byte[]{}, 249));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysElse)) {
            cachedInfo.name = vendorKeysElse[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 237));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysGoto)) {
            cachedInfo.name = vendorKeysGoto[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 216));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysThis)) {
            cachedInfo.name = vendorKeysThis[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 92));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysBreak)) {
            cachedInfo.name = vendorKeysBreak[0];
            // An empty attribute makes getSystemProperty return an empty string at once, so this
            // group and the later ones store an empty version.
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysCatch)) {
            cachedInfo.name = vendorKeysCatch[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysClass)) {
            cachedInfo.name = vendorKeysClass[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysConst)) {
            cachedInfo.name = vendorKeysConst[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysFinal)) {
            cachedInfo.name = vendorKeysFinal[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysSuper)) {
            cachedInfo.name = vendorKeysSuper[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysThrow)) {
            cachedInfo.name = vendorKeysThrow[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysWhile)) {
            cachedInfo.name = vendorKeysWhile[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysImport)) {
            cachedInfo.name = vendorKeysImport[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysNative)) {
            cachedInfo.name = vendorKeysNative[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, vendorKeysPublic)) {
            cachedInfo.name = vendorKeysPublic[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        // No group matched: the lowercased manufacturer itself becomes the name, with an empty
        // version for the same reason as above.
        cachedInfo.name = manufacturer;
        cachedInfo.version = getSystemProperty("");
        return cachedInfo;
    }

    // Tries several lookups in turn until one yields a non-empty value.
    public static String getSystemProperty(String attr) {
        // This early exit is the only path that returns an empty string; every later path ends in
        // the non-empty check at the end.
        if (TextUtils.isEmpty(attr)) {
            return "";
        }
        String value = "";
        // The lock guards only the lazy lookup. If the method is not found, cachedGetter stays
        // null and the search is repeated on the next call.
        synchronized (RomUtils.class) {
            if (cachedGetter == null) {
                String getter = StringDecoder.decode(new byte[]{}, 114);
                Method declaredMethod;
                try {
                    declaredMethod = Build.class.getDeclaredMethod(getter, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    declaredMethod = null;
                }
                if (declaredMethod != null) {
                    declaredMethod.setAccessible(true);
                    cachedGetter = declaredMethod;
                }
            }
        }
        if (cachedGetter != null) {
            try {
                // A null receiver means the reflected method is invoked as static. An exception or
                // empty result falls through to the next source instead of failing.
                value = (String) cachedGetter.invoke(null, attr);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(attr)) {
            BufferedReader input = null;
            try {
                // The command is a decoded prefix with the attribute appended, and only the first
                // line of its output is read.
                Process p = Runtime.getRuntime().exec(AuxStringDecoder.decode(new byte[]{}, 250) + attr);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                // readLine returns null when the command prints nothing, which TextUtils.isEmpty
                // treats as empty, so the next source is tried.
                value = input.readLine();
            } catch (IOException ex) {
                value = "";
            } finally {
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Reset to an empty string so a null from readLine does not reach
            // properties.getProperty or the checks below.
            if (TextUtils.isEmpty(value)) {
                value = "";
                try {
                    Properties properties = new Properties();
                    // The file is resolved relative to Environment.getRootDirectory(). Any load
                    // failure leaves the value empty.
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), AuxStringDecoder.decode(new byte[]{}, 227))));
                    value = properties.getProperty(attr, "");
                } catch (Exception e) {
                }
                // This reflective lookup is attempted only below API level 28.
                if (TextUtils.isEmpty(value) && Build.VERSION.SDK_INT < 28) {
                    try {
                        Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 0));
                        Method getProperty = clazz.getMethod(AuxStringDecoder.decode(new byte[]{}, 225), String.class, String.class);
                        // Passing the class as the receiver has no effect for a static method; the
                        // second argument is the default returned when the key is absent.
                        value = (String) getProperty.invoke(clazz, attr, "");
                    } catch (Exception e) {
                        value = "";
                    }
                }
            }
        }
        // Either an empty result or one equal to a decoded value is replaced by the lowercased
        // Build.DISPLAY, when that is non-empty.
        if (TextUtils.isEmpty(value) || value.equals(StringDecoder.decode(new byte[]{}, 147))) {
            try {
                if (!TextUtils.isEmpty(Build.DISPLAY)) {
                    value = Build.DISPLAY.toLowerCase();
                }
            } catch (Throwable ex) {
            }
        }
        // The fallback uses the same decode call as the file name on the properties-loading line,
        // so any non-empty attribute yields a non-empty string.
        return TextUtils.isEmpty(value) ? AuxStringDecoder.decode(new byte[]{}, 227) : value;
    }

    /**
     * Matching is a case-sensitive substring test on either string, stopping at the first key that
     * hits. For example, brand abc-xyz with key xyz returns true. An empty keys array returns
     * false.
     */
    public static boolean containsAnyKey(final String brand, final String name, final String... keys) {
        for (String k : keys) {
            if (brand.contains(k) || name.contains(k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutable holder shared by every caller of getRomInfo, so changing its fields changes what
     * later calls see.
     */
    public static class RomInfo {
        public String name;
        public String version;

        @Override
        public String toString() {
            // Joins decoded text pieces around name and version; a null field appears as the text
            // null.
            return StringDecoder.decode(new byte[]{}, 232) + name + StringDecoder.decode(new byte[]{}, 144) + version + AuxStringDecoder.decode(new byte[]{}, 220);
        }
    }
}
