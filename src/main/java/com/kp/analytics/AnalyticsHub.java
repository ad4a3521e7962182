/*
 * Forwards app lifecycle, level, payment, profile and custom-event calls to a list of AnalyticsApi
 * implementations that are created by class name. The class names come from XML asset strings.
 * Level, player-level and most event calls are also sent to BannerAdManager behavior tracking,
 * which is probed once and then used or skipped. applicationAttachBaseContext is the only caller
 * of loadPlugins, so until it runs every forwarding loop iterates an empty list. The listener list
 * and the initState and initialized flags are shared by all methods.
 */
package com.kp.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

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

import sdk.common.common.base.base.StringCipher;
import sdk.common.common.base.base.StringDecoder;
import sdk.plugin.behavior.BannerAdManager;
import sdk.plugin.common.base.analytics.Placeholder;
import sdk.analytics.core.AnalyticsApi;
import sdk.plugin.common.common.config.AppConfig;
import sdk.plugin.common.base.util.AppInitializer;
import sdk.plugin.common.base.util.AssetLoader;
import sdk.plugin.common.base.util.PreferenceStore;

/**
 * Every override here iterates listeners in insertion order, so an exception thrown by one
 * listener stops delivery to the listeners after it, except inside event(Context, String,
 * HashMap), which catches it.
 */
public class AnalyticsHub extends Placeholder {
    /**
     * Filled only by loadPlugin; a second applicationAttachBaseContext call would load and append
     * the same classes again, because deduplication happens only within one loadPlugins run.
     */
    private final List<AnalyticsApi> listeners = new ArrayList<AnalyticsApi>();
    // -1 not checked yet, 0 behavior tracking unavailable, 1 available
    private int initState = -1;
    /**
     * Makes init run its body once per instance; later calls do nothing.
     */
    private boolean initialized = false;

    /**
     * Reads asset strings for a configured category and parses each as XML. It takes the text of
     * the first element with a given tag name as a class name and collects the distinct names. It
     * then instantiates each name through loadPlugin.
     */
    private void loadPlugins(Context context) {
        List<String> callers = new ArrayList<String>();
        try {
            // Load plugin class name
            List<String> strings = AssetLoader.loadAssets(context, AppConfig.getConfig().setCategory(StringCipher.decode(new byte[]{}, 9)));
            // With no asset strings, nothing is loaded and listeners stays empty.
            if (strings == null || strings.size() == 0) {
                return;
            }
            for (String value : strings) {
                DocumentBuilderFactory factory;
                factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new ByteArrayInputStream(value.getBytes()));
                Element rootElement = document.getDocumentElement();
                if (rootElement != null) {
                    NodeList list = rootElement.getElementsByTagName(StringCipher.decode(new byte[]{}, 95));
                    // item(0) is null when the document has no such element, so that document
                    // contributes no name.
                    Element className = (Element) list.item(0);
                    // Skips names already collected, keeping first-seen order.
                    if (className != null && !callers.contains(className.getTextContent())) {
                        callers.add(className.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so if a later string fails to parse, the names gathered from
        // earlier strings are still loaded.
        for (String value : callers) {
            loadPlugin(value, context);
        }
    }


    @SuppressWarnings("unchecked")
    private void loadPlugin(String value, Context context) {
        if (value == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsApi> superClass = AnalyticsApi.class;
            Class<AnalyticsApi> classCaller = (Class<AnalyticsApi>) classLoader.loadClass(value);
            if (superClass.isAssignableFrom(classCaller)) {
                AnalyticsApi caller = classCaller.newInstance();
                listeners.add(caller);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to the inherited getInstance(Class) lookup and casts the result to this type.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) getInstance(AnalyticsHub.class);
    }

    /**
     * The first call tries BannerAdManager.getInstance() once. If that throws any Throwable,
     * initState stays 0 and every later call is dropped without retrying; on success later calls
     * forward straight to keyBehaviorEvent.
     */
    public void trackBehavior(String eventId, HashMap<String, String> param) {
        if (initState == -1) {
            // Set before the probe so that a failed probe leaves 0 rather than -1, which prevents
            // a retry on each call.
            initState = 0;
            try {
                BannerAdManager.getInstance();
                initState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (initState == 1) {
            BannerAdManager.getInstance().keyBehaviorEvent(eventId, param);
        }
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsApi caller : listeners) {
            caller.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void activityOnCreate(Activity activity) {
        for (AnalyticsApi caller : listeners) {
            caller.onCreate(activity);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsApi caller : listeners) {
            caller.onDestroy(activity);
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (AnalyticsApi caller : listeners) {
            caller.onPause(activity);
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        for (AnalyticsApi caller : listeners) {
            caller.onResume(activity);
        }
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context context) {
        // Loading must come first so the newly created listeners also receive this attach
        // callback.
        loadPlugins(app);
        for (AnalyticsApi caller : listeners) {
            caller.applicationAttachBaseContext(app);
        }

    }

    @Override
    public void applicationOnCreate(Application app) {
        for (AnalyticsApi caller : listeners) {
            caller.applicationOnCreate(app);
        }
    }

    @Override
    public void bonus(double coins, int source) {
        for (AnalyticsApi caller : listeners) {
            caller.bonus(coins, source);
        }
    }

    @Override
    public void bonus(String item, int amount, double reason, int source) {
        for (AnalyticsApi caller : listeners) {
            caller.bonus(item, amount, reason, source);
        }
    }

    @Override
    public void buy(String item, int amount, double price) {
        for (AnalyticsApi caller : listeners) {
            caller.buy(item, amount, price);
        }
    }

    @Override
    public void event(Context context, String eventId) {
        // Ids with a certain prefix get launch-count parameters and are rerouted to the map
        // overload, which does the forwarding and tracking. With 57 launches, one key is set to
        // "40", a fixed flag pair is added, and another key is set to "57". With 12 launches, one
        // key gets "12" and the other key also gets "12".
        if (!TextUtils.isEmpty(eventId) && (eventId.startsWith(StringDecoder.decode(new byte[]{}, 55)))) {
            HashMap<String, String> map = new HashMap<String, String>();
            int cnt = AppInitializer.firstLaunch().getLaunchCount();
            // Counts above 40 are capped at 40 in the first key and flagged; the uncapped count
            // always goes into the key set below.
            if (cnt > 40) {
                map.put(StringDecoder.decode(new byte[]{}, 86), 40 + "");
                map.put(StringCipher.decode(new byte[]{}, 93), StringCipher.decode(new byte[]{}, 100));
            } else {
                String v = cnt + "";
                map.put(StringDecoder.decode(new byte[]{}, 27), v);
            }
            String v = cnt + "";
            map.put(StringCipher.decode(new byte[]{}, 75), v);
            event(context, eventId, map);
        } else {
            // All other ids reach listeners unchanged and are tracked with null params.
            for (AnalyticsApi caller : listeners) {
                caller.event(context, eventId);
            }
            //track
            trackBehavior(eventId, null);
        }
    }

    @Override
    public void event(Context context, String eventId, String eventLabel) {
        // A null label falls back to the id-only overload instead of forwarding a null label.
        if (eventLabel == null) {
            event(context, eventId);
            return;
        }

        for (AnalyticsApi caller : listeners) {
            caller.event(context, eventId, eventLabel);
        }
        // The tracked map holds the label keyed by the event id itself.
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put(eventId, eventLabel);
        //track
        trackBehavior(eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> eventLabel) {
        try {
            // Copying a null map throws NullPointerException, which the catch below swallows, so
            // nothing is forwarded or tracked.
            HashMap<String, String> map = new HashMap<String, String>(eventLabel);
            for (AnalyticsApi caller : listeners) {
                // Each listener gets its own copy, so one listener's changes reach neither the
                // others, the tracker nor the caller.
                caller.event(context, eventId, new HashMap<String, String>(map));
            }
            //track
            trackBehavior(eventId, new HashMap<String, String>(map));
        } catch (Throwable e) {
            // Also catches exceptions thrown by listeners, which ends delivery to the remaining
            // ones.
            e.printStackTrace();
        }

    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> eventLabel, int value) {
        // Forwarded as-is, without copying and without behavior tracking.
        for (AnalyticsApi caller : listeners) {
            caller.eventValue(context, eventId, eventLabel, value);
        }
    }

    @Override
    public void failLevel(String levelId, String levelName) {
        // After the listeners, tracking gets an id made of a fixed prefix joined to levelId, with
        // no params.
        for (AnalyticsApi caller : listeners) {
            caller.failLevel(levelId, levelName);
        }
        //track
        trackBehavior(StringDecoder.decode(new byte[]{}, 95) + levelId, null);
    }

    @Override
    public void finishLevel(String levelId, String levelName) {
        // Tracked like failLevel, but with a different prefix.
        for (AnalyticsApi caller : listeners) {
            caller.finishLevel(levelId, levelName);
        }
        //track
        trackBehavior(StringDecoder.decode(new byte[]{}, 207) + levelId, null);
    }

    @Override
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AnalyticsApi caller : listeners) {
                caller.init(context);
            }
            // A stored value of 0, which is also the default when the key is absent, makes this
            // write a flag and send an extra event before the per-init event.
            if (PreferenceStore.getInt(StringCipher.decode(new byte[]{}, 79), 0) == 0) {
                PreferenceStore.putInt(StringCipher.decode(new byte[]{}, 21), 1);
                event(context, StringDecoder.decode(new byte[]{}, 134));
            }
            // Sent once per instance, on the first init call.
            event(context, StringCipher.decode(new byte[]{}, 71));
        }
    }

    @Override
    public void limitedEvent(Context context, String eventId, HashMap<String, String> eventLabel) {
        // A null map is replaced, but a non-null map from the caller is modified in place.
        if (eventLabel == null) {
            eventLabel = new HashMap<String, String>();
        }
        // Four device readings are added under fixed keys: the Wi-Fi SSID as returned, and the
        // music volume, charging level and battery level as decimal strings.
        String value = DeviceInfo.getWifiSsid();
        eventLabel.put(StringDecoder.decode(new byte[]{}, 187), value);

        value = "" + DeviceInfo.getMusicVolume();
        eventLabel.put(StringCipher.decode(new byte[]{}, 1), value);

        value = "" + DeviceInfo.getChargingLevel();
        eventLabel.put(StringCipher.decode(new byte[]{}, 179), value);

        value = "" + DeviceInfo.getBatteryLevel();
        eventLabel.put(StringDecoder.decode(new byte[]{}, 90), value);
        // Unlike the HashMap event overload, the same map instance goes to every listener, and
        // nothing is sent to behavior tracking.
        for (AnalyticsApi caller : listeners) {
            caller.event(context, eventId, eventLabel);
        }
    }

    @Override
    public void onPageEnd(String name) {
        for (AnalyticsApi caller : listeners) {
            caller.onPageEnd(name);
        }
    }

    @Override
    public void onPageStart(String name) {
        for (AnalyticsApi caller : listeners) {
            caller.onPageStart(name);
        }
    }

    @Override
    public void pay(double cash, double coins, int source) {
        for (AnalyticsApi caller : listeners) {
            caller.pay(cash, coins, source);
        }
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
        for (AnalyticsApi caller : listeners) {
            caller.pay(cash, item, amount, price, source);
        }
    }

    @Override
    public void profileSignIn(String provider) {
        for (AnalyticsApi caller : listeners) {
            caller.profileSignIn(provider);
        }
    }

    @Override
    public void profileSignIn(String puid, String provider) {
        for (AnalyticsApi caller : listeners) {
            caller.profileSignIn(puid, provider);
        }
    }

    @Override
    public void profileSignOff() {
        for (AnalyticsApi caller : listeners) {
            caller.profileSignOff();
        }
    }

    @Override
    public void setAccountId(String uid) {
        for (AnalyticsApi caller : listeners) {
            caller.setAccountId(uid);
        }
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> firstLaunch) {
        for (AnalyticsApi caller : listeners) {
            caller.setFirstLaunchEvent(context, firstLaunch);
        }
    }

    @Override
    public void setOpenGLContext(GL10 context) {
        for (AnalyticsApi caller : listeners) {
            caller.setOpenGLContext(context);
        }
    }

    @Override
    public void setPlayerLevel(int level) {
        // The level number is joined to a fixed prefix for tracking; level 7 gives the prefix
        // followed by "7".
        for (AnalyticsApi caller : listeners) {
            caller.setPlayerLevel(level);
        }
        //track
        trackBehavior(StringCipher.decode(new byte[]{}, 41) + level, null);
    }

    @Override
    public void startLevel(String levelId) {
        // Tracked as a fixed prefix joined to levelId, with no params.
        for (AnalyticsApi caller : listeners) {
            caller.startLevel(levelId);
        }
        //track
        trackBehavior(StringCipher.decode(new byte[]{}, 189) + levelId, null);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> param) {
        // The caller's map is shared by every listener, not copied.
        for (AnalyticsApi caller : listeners) {
            caller.trackCommonParameter(param);
        }
    }

    @Override
    public void trackCustomParameter(String name) {
        for (AnalyticsApi caller : listeners) {
            caller.trackCustomParameter(name);
        }
    }

    @Override
    public void use(String item, int amount, double price) {
        for (AnalyticsApi caller : listeners) {
            caller.use(item, amount, price);
        }
    }
}
