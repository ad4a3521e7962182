/*
 * Reports the device's connectivity from the active network that ConnectivityManager knows about.
 * isNetworkConnected uses the context held by AppContext and answers whether that network is
 * connected or still connecting. getNetworkType takes the caller's context and classifies the
 * active network as Wi-Fi, Ethernet, a mobile generation, not connected or unknown. Both methods
 * catch exceptions and then give a negative answer, false or UNKNOWN.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import stringcrypt.runtime.internal.decode.impl.ByteDecoder;
import stringcrypt.runtime.internal.decode.impl.StringDecoder;

/**
 * 网络工具类
 */
public class NetworkUtil {
	private static final String nullString = null;
	/**
	 * Extra subtype codes matched in getNetworkType next to the TelephonyManager constants: 16 is
	 * grouped with 2G, 17 with 3G, 18 and 19 with 4G, and 20 with 5G.
	 */
	private static final int SUBTYPE_GSM = 16;
	private static final int SUBTYPE_TD_SCDMA = 17;
	private static final int SUBTYPE_IWLAN = 18;
	private static final int SUBTYPE_LTE_CA = 19;
	private static final int SUBTYPE_NR = 20;
	
	/**
	 * 判断网络是否是连接状态
	 */
	@SuppressLint("MissingPermission")
	public static boolean isNetworkConnected() {
		// Without an application context there is nothing to query, so the method skips to
		// returning false.
		Context context = AppContext.getContext();
		if (context != null){
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ByteDecoder.decode(new byte[]{}, 158));
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null) {
					// A network that is still connecting counts as connected, so true does not
					// mean traffic can flow yet.
					return info.isConnectedOrConnecting();
				}
			} catch (Exception e){
				Logger2.i(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 146));
			}
		}
		return false;
	}

	/**
	 * 获取当前的网络类型
	 */
	public static OneTrack.NetType getNetworkType(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(ByteDecoder.decode(new byte[]{}, 120));
			NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
			// Only a fully connected network is classified here; a null or merely connecting
			// network yields NOT_CONNECTED, unlike isNetworkConnected, which accepts connecting.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return OneTrack.NetType.WIFI;
				} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// The mobile subtype picks the generation; for example subtype 20 returns
					// MOBILE_5G and subtype 13 (LTE) returns MOBILE_4G, while any code not listed
					// falls to UNKNOWN.
					switch (activeNetworkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case SUBTYPE_GSM:
							return OneTrack.NetType.MOBILE_2G;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case SUBTYPE_TD_SCDMA:
							return OneTrack.NetType.MOBILE_3G;
						case TelephonyManager.NETWORK_TYPE_LTE:
						case SUBTYPE_IWLAN:
						case SUBTYPE_LTE_CA:
							return OneTrack.NetType.MOBILE_4G;
						case SUBTYPE_NR:
							return OneTrack.NetType.MOBILE_5G;
						default:
							return OneTrack.NetType.UNKNOWN;
					}
				} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					return OneTrack.NetType.ETHERNET;
				}
			} else {
				return OneTrack.NetType.NOT_CONNECTED;
			}
		} catch (Exception e) {
			Logger2.e(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 242), e);
		}

		// Reached when a connected network is neither Wi-Fi, mobile nor Ethernet, or after an
		// exception was caught, including one caused by a null context.
		return OneTrack.NetType.UNKNOWN;
	}
}
