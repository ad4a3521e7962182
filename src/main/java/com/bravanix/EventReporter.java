/*
 * Static helpers that forward named events to the AnalyticsDispatcher singleton, always passing
 * the application held by AppContext as the context. Each report method catches every Throwable
 * and prints its stack trace, so a failure in reporting never reaches the caller.
 */
package com.bravanix;

import android.text.TextUtils;

import com.config.RemoteConfig;
import com.talmetec.dispatch.AnalyticsDispatcher;

import java.util.HashMap;
import java.util.Map;

import ad.lifecycle.AppContext;
import sdk.lib.util.text.codec.Placeholder;
import sdk.lib.util.text.codec.StringDecoder;

public final class EventReporter {
	private static boolean enabled;

	/**
	 * The Constructor.
	 */
	private EventReporter() {
	}

	// One event carries extra values from SdkBridge; all others are sent without parameters.
	public static void reportSimpleEvent(String name) {
		HashMap<String, String> params;
		
		try {
			// Any name that differs from this decoded constant is dispatched at once with no
			// parameter map, and the method returns there.
			if (!TextUtils.equals(name, Placeholder.bannerViews(new byte[] {}, 242))) {
				AnalyticsDispatcher.getInstance(). event(AppContext.getInstance().getApplication(),name);
				return;
			}
			// The four values are read from RemoteConfig at the moment of the call, so each report
			// carries whatever configuration is current then, each value under its own decoded
			// key.
			params = new HashMap<String, String>();
			params.put(Placeholder.bannerViews(new byte[] {}, 93),
					RemoteConfig.getConfigValue(Placeholder.bannerViews(new byte[] {}, 250)));
			params.put(
					StringDecoder.bannerViews(new byte[] {}, 212),
					RemoteConfig.getConfigValue(Placeholder.bannerViews(new byte[] {}, 100)));
			params.put(StringDecoder.bannerViews(new byte[] {}, 26),
					RemoteConfig.getConfigValue(Placeholder.bannerViews(new byte[] {}, 64)));
			params.put(Placeholder.bannerViews(new byte[] {}, 148),
					RemoteConfig.getConfigValue(StringDecoder.bannerViews(new byte[] {}, 215)));
			AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getApplication(), name, params);
			return;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void reportEventWithParams(String name, Map<String, Object> params) {
		try {
			// Values become strings through concatenation, so a null value is sent as the text
			// "null". A null params map still sends an event, with an empty map.
			HashMap<String, String> map = new HashMap<String, String>();
			if (params != null) {
				for (String key : params.keySet()) {
					map.put(key, "" + params.get(key));
				}
			}
			AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getApplication(), name, map);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Reads the enabled flag without using the result.
	 */
	public static void checkEnabled() {
		boolean isEnabled = enabled;
	}

	/**
	 * Proxy for report to SDK.
	 * 
	 * @param name
	 * @param param
	 */
	public static void reportToSdk(String name, HashMap<String, String> param) {
		try {
			// The caller's map is passed on as given, with no conversion, unlike
			// reportEventWithParams.
			AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getApplication(), name, param);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
