/*
 * Reports the device's network state from the Android connectivity manager. One method answers
 * whether an active network is up, and the other classifies the active network as Wi-Fi, Ethernet,
 * a mobile generation, not connected or unknown. Neither method keeps state: each looks up the
 * connectivity manager on every call, logs any exception and returns a default result instead of
 * throwing.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.Placeholder;

public class NetworkUtils {

    private static final String emptyTag = null;

    /**
     * These raw mobile subtype values are matched by getNetType alongside the named
     * TelephonyManager constants: 16 is grouped with 2G, 17 with 3G, 18 and 19 with 4G, and 20
     * with 5G.
     */
    private static final int NET_CODE_16 = 16;

    private static final int NET_CODE_17 = 17;

    private static final int NET_CODE_18 = 18;

    private static final int NET_CODE_19 = 19;

    private static final int NET_CODE_20 = 20;

    /**
     * Uses the application context held by AppContext, so callers pass nothing. A null context, a
     * missing active network or any exception gives false. A network that is still connecting
     * counts as connected here, while getNetType requires isConnected.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Placeholder.timer(new byte[]{}, 127));
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.info(Placeholder.timer(new byte[]{}, 67), StringDecoder.adData(new byte[]{}, 201));
            }
        }
        return false;
    }



    public static OneTrack.NetType getNetType(Context context) {
        // UNKNOWN is the fallback result. It is returned for an active network of any type other
        // than Wi-Fi, mobile or Ethernet, for an unlisted mobile subtype, and when an exception is
        // caught first, for example on a null context.
        OneTrack.NetType netType = OneTrack.NetType.UNKNOWN;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Placeholder.timer(new byte[]{}, 20));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is only connecting reaches the else branch and is reported as
            // NOT_CONNECTED, because isConnected is stricter than the test used in
            // isNetworkConnected.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = OneTrack.NetType.WIFI;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // GSM/WCDMA/CDMA/LTE
                    // For example, a subtype of TelephonyManager.NETWORK_TYPE_LTE, or the raw
                    // value 18 or 19, gives MOBILE_4G, and 20 gives MOBILE_5G.
                    switch (activeNetworkInfo.getSubtype()) {
                        // 2G
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case NET_CODE_16:
                            netType = OneTrack.NetType.MOBILE_2G;
                            break;
                        // 3G
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case NET_CODE_17:
                            netType = OneTrack.NetType.MOBILE_3G;
                            break;
                        // 4G
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case NET_CODE_18:
                        case NET_CODE_19:
                            netType = OneTrack.NetType.MOBILE_4G;
                            break;
                        // 5G
                        case NET_CODE_20:
                            netType = OneTrack.NetType.MOBILE_5G;
                            break;
                        default:
                            netType = OneTrack.NetType.UNKNOWN;
                            break;
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    netType = OneTrack.NetType.ETHERNET;
                }
            } else {
                netType = OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e) {
            Logger2.error(Placeholder.timer(new byte[]{}, 24), StringDecoder.adData(new byte[]{}, 17), e);
        }

        return netType;
    }
}
