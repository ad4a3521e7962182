/*
 * Stateless static helpers that read manifest meta-data, the screen size class, resource ids
 * looked up by name and the active network's type label, plus immersive system UI and decimal
 * division. Several lookups return an empty string or 0 instead of throwing when the context is
 * null or the lookup fails.
 */
package app.config.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.common.text.codec.strings.ByteDecoder;
import app.common.text.codec.strings.StringDecoder;

public final class DeviceUtils {

    /**
     * Appending to "" turns any meta-data value, such as an Integer 5, into "5"; a missing key
     * gives "", and an app with no meta-data bundle makes metaData null, whose
     * NullPointerException is caught, so it also gives "".
     */
    public static String getMetaData(Context context, String key) {
        String result = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(key);
            if (value != null) {
                result = result + info.metaData.get(key);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Compares the masked size bits numerically, so LARGE and XLARGE both count as large, while
     * SMALL and NORMAL do not.
     */
    public static boolean isLargeScreen(final Context context) {
        return (context.getResources().getConfiguration().screenLayout 
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Runs only from KitKat on, where IMMERSIVE_STICKY exists; the LAYOUT flags keep content laid
     * out behind the hidden bars, and a swipe shows the bars only briefly. Older versions are left
     * unchanged.
     */
    public static void hideSystemUi(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Looks up one fixed resource name and type through getResourceId, and returns 0 when context
     * is null.
     */
    public static int getDefaultResourceId(Context context) {
        if (context != null) {
            return getResourceId(
                context,
                StringDecoder.decode(new byte[]{}, (int)(147 + 3)),
                ByteDecoder.decode(new byte[]{}, 250)
            );
        }
        return 0;
    }

    /**
     * getIdentifier returns 0 when no resource matches, and a failed package lookup also gives 0,
     * so callers must treat 0 as not found.
     */
    public static int getResourceId(Context context, String resourceName, String resourceType) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                Resources res = pm.getResourcesForApplication(context.getPackageName());
                return res.getIdentifier(resourceName, resourceType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns "" with no context, or when no network is connected or connecting; one type name
     * maps to its own label, otherwise the mobile subtype chooses a label, and unlisted subtypes
     * fall back to defaultType.
     */
    public static String getNetworkType(Context context) {
        if (context == null) return "";
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(
            StringDecoder.decode(new byte[]{}, (int)(191F + 23F))))
            .getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) return "";

        if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 0))) return StringDecoder.decode(new byte[]{}, 255);

        String defaultType = ByteDecoder.decode(new byte[]{}, 202);
        int subtype = networkInfo.getSubtype();

        switch (subtype) {
        case TelephonyManager.NETWORK_TYPE_UMTS: return StringDecoder.decode(new byte[]{}, 105);
        case TelephonyManager.NETWORK_TYPE_EVDO_0: return ByteDecoder.decode(new byte[]{}, 141);
        case TelephonyManager.NETWORK_TYPE_EVDO_A: return StringDecoder.decode(new byte[]{}, 99);
        case TelephonyManager.NETWORK_TYPE_1xRTT: return ByteDecoder.decode(new byte[]{}, 51);
        case TelephonyManager.NETWORK_TYPE_HSDPA: return StringDecoder.decode(new byte[]{}, 63);
        case TelephonyManager.NETWORK_TYPE_HSUPA: return ByteDecoder.decode(new byte[]{}, 76);
        case TelephonyManager.NETWORK_TYPE_HSPA: return ByteDecoder.decode(new byte[]{}, 54);
        case TelephonyManager.NETWORK_TYPE_EVDO_B: return ByteDecoder.decode(new byte[]{}, 79);
        case TelephonyManager.NETWORK_TYPE_LTE: return ByteDecoder.decode(new byte[]{}, 45);
        case TelephonyManager.NETWORK_TYPE_EHRPD: return ByteDecoder.decode(new byte[]{}, 37);
        case TelephonyManager.NETWORK_TYPE_HSPAP: return StringDecoder.decode(new byte[]{}, 68);
        default: return defaultType;
        }
    }

    /**
     * Going through Double.toString keeps the short decimal form, so 0.1 is exactly 0.1 and not
     * its binary expansion; divide(2, 3, 2) gives 0.67 under half-up rounding, and a zero v2
     * throws ArithmeticException.
     */
    public static double divide(double v1, double v2, int scale) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(v1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(v2));
        return bigDecimal.divide(bigDecimal2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
