/*
 * Fans out app and activity lifecycle callbacks, gameplay, payment and event calls to a list of
 * analytics modules, and forwards selected events to SdkManager as key behaviors. The module list
 * is filled by loadModules from XML strings returned by RiskDetector, each naming a class that is
 * instantiated if it implements AnalyticsApi. Within this class only applicationAttachBaseContext
 * calls loadModules, so dispatch calls made before it reach no module. Labels passing a prefix
 * check are enriched with session-count parameters and rerouted through the map overload of event.
 * Level calls also record a key behavior named by a decoded prefix plus the level.
 */
package com.talmetec.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gnoibl.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.common.util.codec.internal.ByteDecoder;
import app.common.util.codec.internal.StringDecoder;
import app.settings.crypto.SettingsCipher;
import ads.sdk.core.SdkManager;
import app.sdk.registry.base.config.Prefs;
import app.sdk.registry.base.config.RiskDetector;
import app.sdk.registry.base.config.SessionCounter;
import app.registry.cache.base.singleton.Singleton;
import sdk.analytics.core.AnalyticsApi;

/**
 * 分析统计分发类
 */
public class AnalyticsDispatcher extends Singleton{

	/**
	 * Filled only by registerModule; every dispatch method walks it in registration order.
	 */
	private final List<AnalyticsApi> listeners = new ArrayList<AnalyticsApi>();
	/**
	 * -1 means SdkManager has not been probed, 0 means the probe threw, 1 means it is usable; a
	 * failed probe is never retried.
	 */
	private int initState = -1;
	/**
	 * Set before module init runs, so repeated or re-entrant init calls return at once.
	 */
	private boolean initialized = false;

	/**
	 * Collects distinct class names from every XML string, then registers them in the order first
	 * seen; a parse failure abandons the remaining strings, but names gathered so far are still
	 * registered.
	 */
	private void loadModules(Context context){
		List<String> classNames = new ArrayList<String>();

		try {
			String moduleFolder = SettingsCipher.getInstance().getSetting(StringDecoder.decode(new byte[]{},57));
			List<String> xmls = RiskDetector.loadRiskXmls(context,moduleFolder);
			// A null or empty list leaves classNames empty, so no module is registered.
			if(xmls != null && xmls.size() != 0){
				for (String xmlStr : xmls) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// 禁止DTD，防止外部实体注入
					try {
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// 平台不支持该特性时按默认方式解析
					}
					DocumentBuilder db = factory.newDocumentBuilder();
					// 加载并解析xml
					Document document = db.parse(new ByteArrayInputStream(xmlStr.getBytes()));
					// 获得xml的根元素
					Element root = document.getDocumentElement();
					if (root != null) {
						NodeList classNameNodes = root.getElementsByTagName(StringDecoder.decode(new byte[]{},253));
						// Only the first matching element of each document counts; item(0) yields
						// null when there is none, which the next check handles.
						Element classNameEle = (Element) classNameNodes.item(0);
						// The contains check means a class named in several documents is
						// instantiated once.
						if (null != classNameEle && !classNames.contains(classNameEle.getTextContent())){
							classNames.add(classNameEle.getTextContent());
						}
					}
				}//for
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		for (String moduleName :classNames){
			registerModule(moduleName, context);
		}

	}

	/**
	 * Loads the class through this class's loader and builds it with its no-argument constructor;
	 * classes not implementing AnalyticsApi are skipped, and any exception, such as a missing
	 * class, is swallowed so the module is simply absent.
	 */
	private void registerModule(String moduleClass, Context context) {
		if (moduleClass == null) {
			return;
		}

		ClassLoader classLoader = getClass().getClassLoader();
		try {
			Class klass = classLoader.loadClass(moduleClass);

			if (AnalyticsApi.class.isAssignableFrom(klass)) {
				AnalyticsApi m = (AnalyticsApi) klass.newInstance();
				listeners.add(m);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The instance comes from Singleton keyed by this class, so listeners and both flags are
	 * shared by all callers.
	 */
	public static AnalyticsDispatcher getInstance() {
		return (AnalyticsDispatcher) Singleton.getInstance(AnalyticsDispatcher.class);
	}

	/**
	 * The first call probes SdkManager.getInstance. initState is set to 0 before the probe, so a
	 * Throwable leaves it at 0 and every later call returns early. data may be null, as the
	 * label-only event passes.
	 */
	public void recordKeyBehavior(String event, HashMap<String,String> data){

		if (initState == -1) {
			initState = 0;

			try {
				SdkManager.getInstance();
				initState = 1;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (initState != 1){
			return;
		}
		SdkManager.getInstance().keyBehaviorEvent(event,data);

	}

	public void activityOnActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		for (AnalyticsApi m : listeners) {
			m.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity) {
		for (AnalyticsApi m : listeners) {
			m.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (AnalyticsApi m : listeners) {
			m.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (AnalyticsApi m : listeners) {
			m.onPause(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (AnalyticsApi m : listeners) {
			m.onResume(activity);
		}
	}

	/**
	 * loadModules must run first so the new modules receive this callback; base is not passed on.
	 */
	public void applicationAttachBaseContext(Application app, Context base) {
		loadModules(app);
		for (AnalyticsApi m : listeners) {
			m.applicationAttachBaseContext(app);
		}
	}

	public void applicationOnCreate(Application app) {
		for (AnalyticsApi m : listeners) {
			m.applicationOnCreate(app);
		}
	}

	public void bonus(double amount, int source) {
		for (AnalyticsApi m : listeners) {
			m.bonus(amount, source);
		}
	}

	public void bonus(String item, int count, double price, int source) {
		for (AnalyticsApi m : listeners) {
			m.bonus(item, count, price, source);
		}
	}

	public void buy(String item, int amount, double price) {
		for (AnalyticsApi m : listeners) {
			m.buy(item, amount, price);
		}
	}

	/**
	 * A Throwable from one module ends the loop, so later modules miss this call.
	 */
	public void crashUpload(String action, HashMap<String, Object> data) {
		try {
			for (AnalyticsApi m : listeners) {
				m.crashUpload(action, data);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when the label is non-empty and starts with the decoded prefix. Example: count 55
	 * gives a capped "40" entry plus a fixed flag entry, while count 12 gives "12" under another
	 * key; both add the raw count under a third key, then dispatch through the map overload, which
	 * also records the key behavior.
	 */
	public void event(Context context, String label) {
		if (!(TextUtils.isEmpty(label)
				|| !label.startsWith(ByteDecoder.decode(new byte[]{}, 76))))	{
			// 事件参数
			HashMap<String, String> map = new HashMap<String, String>();
			int secondsSinceStart = SessionCounter.getInstance().getCount();
			if(secondsSinceStart > 40){
				map.put(ByteDecoder.decode(new byte[]{}, 142), "" + 40);
				map.put(ByteDecoder.decode(new byte[]{}, 7), ByteDecoder.decode(new byte[]{}, 72));
			}else{
				map.put(StringDecoder.decode(new byte[]{}, 191), "" + secondsSinceStart);
			}
			map.put(ByteDecoder.decode(new byte[]{}, 232), "" + secondsSinceStart);
			event(context, label, map);
			return;
		}

		// Labels failing the prefix check reach modules unchanged and are recorded with null data.
		for (AnalyticsApi m : listeners) {
			m.event(context, label);
		}
		recordKeyBehavior(label, null);
	}

	public void event(Context context, String itemName, String itemValue) {
		// A null value falls back to the label-only overload, including its prefix handling.
		if (itemValue == null) {
			event(context, itemName);
			return;
		}

		for (AnalyticsApi m : listeners) {
			m.event(context, itemName, itemValue);
		}
		// The key behavior carries a single entry keyed by the item name.
		HashMap<String,String> map = new HashMap<String,String>(1);
		map.put(itemName,itemValue);
		recordKeyBehavior(itemName, map);
	}

	/**
	 * Values become strings through String.valueOf while nulls stay null. Each module and the key
	 * behavior get separate copies, so a module changing its map affects no one else. A null
	 * mapData or a module Throwable is caught and printed, skipping the remaining modules and the
	 * key behavior.
	 */
	public void event(Context context, String itemName,
			HashMap<String, ?> mapData) {
		try {
			HashMap<String, String> temp = new HashMap<String, String>();
			mapData.forEach((key, value) -> temp.put(key, value == null ? null : String.valueOf(value)));

			for (AnalyticsApi m : listeners) {
				m.event(context, itemName, new HashMap<String, String>(temp));
			}
			recordKeyBehavior(itemName,new HashMap<String, String>(temp));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike event, no key behavior is recorded.
	 */
	public void eventValue(Context context, String itemName,
			HashMap<String, String> mapData, int value) {
		for (AnalyticsApi m : listeners) {
			m.eventValue(context, itemName, mapData, value);
		}
	}

    public void failLevel(String level, String reason) {
        for (AnalyticsApi m : listeners) {
            m.failLevel(level, reason);
        }
		// The behavior name is the decoded prefix followed by the level, so level "3" yields the
		// prefix plus "3".
		recordKeyBehavior(ByteDecoder.decode(new byte[]{}, 80) + level, null);
    }

    public void finishLevel(String level, String source) {
        for (AnalyticsApi m : listeners) {
            m.finishLevel(level, source);
        }
		recordKeyBehavior(ByteDecoder.decode(new byte[]{}, 160) + level, null);
    }

	public void init(Context context) {

		if(initialized){
			return;
		}
		initialized = true;

		for (AnalyticsApi m : listeners) {
			m.init(context);
		}

		// When the stored int is 0, a 1 is written and an extra event is sent before the event
		// sent on every first init.
		int launched = Prefs.getInt(ByteDecoder.decode(new byte[]{}, 217), 0);
		if (launched == 0) {
			Prefs.putInt(StringDecoder.decode(new byte[]{}, 88), 1);
			event(context, StringDecoder.decode(new byte[]{}, 179));
		}
		event(context, StringDecoder.decode(new byte[]{}, 68));
	}

	/**
	 * Adds four device readings to the caller's map in place, creating one when null, and hands
	 * the same map instance to every module; no key behavior is recorded.
	 */
	public void limitedEvent(Context context, String label,
			HashMap<String, String> mapData) {
		if (mapData == null) {
			mapData = new HashMap<String, String>();
		}

		String temp = DeviceInfo.getWifiSsid();
		mapData.put(StringDecoder.decode(new byte[]{}, 177), temp);
		temp = "" + DeviceInfo.getMusicVolume();
		mapData.put(StringDecoder.decode(new byte[]{}, 161), temp);
		temp = "" + DeviceInfo.getDeviceState();
		mapData.put(StringDecoder.decode(new byte[]{}, 175), temp);
		temp = "" + DeviceInfo.getBatteryLevel();
		mapData.put(StringDecoder.decode(new byte[]{}, 70), temp);

		for (AnalyticsApi m : listeners) {
			m.event(context, label, mapData);
		}
	}

	public void onPageEnd(String pageName) {
		for (AnalyticsApi m : listeners) {
			m.onPageEnd(pageName);
		}
	}

	public void onPageStart(String pageName) {
		for (AnalyticsApi m : listeners) {
			m.onPageStart(pageName);
		}
	}

	public void pay(double realAmount, double virtualAmount, int source) {
		for (AnalyticsApi m : listeners) {
			m.pay(realAmount, virtualAmount, source);
		}
	}

	public void pay(double realAmount, String iapId, int num, double price,
			int source) {
		for (AnalyticsApi m : listeners) {
			m.pay(realAmount, iapId, num, price, source);
		}
	}

	public void profileSignIn(String accountType) {
		for (AnalyticsApi m : listeners) {
			m.profileSignIn(accountType);
		}
	}

	public void profileSignIn(String accountType, String accountId) {
		for (AnalyticsApi m : listeners) {
			m.profileSignIn(accountType, accountId);
		}
	}

	public void profileSignOff() {
		for (AnalyticsApi m : listeners) {
			m.profileSignOff();
		}
	}

	public void realTimeUpload(String action, HashMap<String, Object> data) {
		try {
			for (AnalyticsApi m : listeners) {
				m.realTimeUpload(action, data);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setAccountId(String accountId) {
		for (AnalyticsApi m : listeners) {
			m.setAccountId(accountId);
		}
	}

	public void setFirstLaunchEvent(Context context, List<String> whiteList) {
		for (AnalyticsApi m : listeners) {
			m.setFirstLaunchEvent(context, whiteList);
		}
	}

	public void setOpenGLContext(GL10 gl) {
		for (AnalyticsApi m : listeners) {
			m.setOpenGLContext(gl);
		}
	}

    public void setPlayerLevel(int level) {
        for (AnalyticsApi m : listeners) {
            m.setPlayerLevel(level);
        }
		// The int level is appended to the decoded prefix by string concatenation.
		recordKeyBehavior(StringDecoder.decode(new byte[]{}, 238) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsApi m : listeners) {
            m.startLevel(level);
        }
		// Same naming scheme as finishLevel and failLevel, each with its own decoded prefix.
		recordKeyBehavior(ByteDecoder.decode(new byte[]{}, 115) + level, null);
	}

	/**
	 * The same map instance goes to every module, so changes one module makes are visible to the
	 * next.
	 */
	public void trackCommonParameter(Map<String, Object> f) {
		for (AnalyticsApi m : listeners) {
			m.trackCommonParameter(f);
		}
	}

	public void trackCustomParameter(String params) {
		for (AnalyticsApi m : listeners) {
			m.trackCustomParameter(params);
		}
	}

	public void use(String item, int amount, double price) {
		for (AnalyticsApi m : listeners) {
			m.use(item, amount, price);
		}
	}

}
