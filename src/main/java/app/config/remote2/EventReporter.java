/*
 * Collects analytics events, adds common fields to each one, and then sends it at once, drops it,
 * caches it, or saves it to Placeholder storage, which uploads when 30 or more entries have built
 * up. A single shared instance also measures the time between an IBase activity being resumed and
 * an IBase activity being started, and adds that duration to ClassLookup. init sets up the config,
 * server time, storage and device helpers that track and the timing methods read afterwards.
 */
package app.config.remote2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.config.base.common.util.Logger2;
import app.cache.asset.loader.zip.AdCardView;
import app.config.base.common.util.PreferenceStore;
import app.config.AdEvent;
import app.config.remote.stats.upload.Placeholder;
import app.codec.text.strings.pool.StringCodec;
import app.codec.text.strings.pool.StringCodec2;

public class EventReporter {
    public Context appContext;
    /**
     * Server-time millisecond stamp of an open interval, where 0 means none is open; it is set
     * only while 0 and cleared in onActivityStarted.
     */
    public long adScreenStart = 0;
    /**
     * Set to the current server time on each markStart call.
     */
    public long startTime = 0;

    public static EventReporter instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EventReporter getInstance() {
        if(null == instance) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void onActivityResumed(Activity activity) {
        Logger2.log(StringCodec.decode(new byte[0], 54), StringCodec.decode(new byte[0], 103) + activity.getLocalClassName());
        // Only IBase activities open an interval, and a resume while one is already open keeps the
        // earlier start.
        if(activity instanceof IBase) {
            if(adScreenStart == 0) {
                adScreenStart = AdCardView.getInstance().getServerDate().getTime();
            }
        }
    }

    /**
     * Returns true when the event was dropped or already sent, so track must stop; false sends it
     * down the normal save path.
     */
    public boolean handleEvent(final String name, Map<String, Object> map) {
        if(DeviceInfo.getInstance().getState() == 0) {
            Logger2.log(StringCodec.decode(new byte[0], 71), StringCodec2.decode(new byte[0], 227));
            return true;
        }
        // The check below applies only when this stored string equals the decoded value and
        // ConfigManager does not allow the name.
        String mandatory = PreferenceStore.getString(StringCodec.decode(new byte[0], 172), "");
        if (StringCodec.decode(new byte[0], 136).equals(mandatory)
                && !ConfigManager.getInstance().isAllowed(name)) {
            Logger2.log(StringCodec.decode(new byte[0], 53), name + StringCodec.decode(new byte[0], 132) + mandatory + StringCodec.decode(new byte[0], 225));
            return true;
        }
        int type = ConfigManager.getInstance().getListType(name);
        // A list type of -1 means the name is on no list, while any other type is sent straight
        // away with the caller's map, which may still be null here.
        if (type != -1) {
            Logger2.log(StringCodec2.decode(new byte[0], 135), StringCodec.decode(new byte[0], 240) + name + StringCodec2.decode(new byte[0], 87) + map);
            ConfigManager.getInstance().sendNow(type, name, map);
            return true;
        }
        return false;
    }

    /**
     * 统计入口
     */
    public synchronized void track(String eventName, Map<String, Object> properties) {
        // Any Throwable is printed and swallowed, so tracking never throws to the caller.
        try {
            if(handleEvent(eventName, properties)) {
                return;
            }
            // The null check comes after handleEvent, so only the save path gets the substitute
            // map.
            if(properties == null) {
                properties = new HashMap<>();
            }
            // Only these two event names receive the extra DeviceInfo parameters.
            if(StringCodec.decode(new byte[0], 66).equals(eventName) || StringCodec.decode(new byte[0], 213).equals(eventName)) {
                properties.putAll(DeviceInfo.getInstance().getExtraParams(eventName, 0));
            }
            // fillFields runs after the extra parameters, so its keys overwrite any of theirs with
            // the same name.
            fillFields(eventName, properties);

            ClassLookup.getInstance().record(eventName, properties);

            // Cached events skip save, but the upload threshold below is still checked for them.
            if(!tryHandleCached(eventName, properties)) {
                Placeholder.getInstance().save(eventName, new JSONObject(properties).toString());
            }
            // For example, if the count stands at 30 after a save, upload runs.
            if(Placeholder.getInstance().getCount() >= 30) {
                Placeholder.getInstance().upload();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final boolean tryHandleCached(String eventName, Map<String, Object> properties) {
        if(ConfigManager.getInstance().shouldCache(eventName)) {
            Placeholder.getInstance().cache(eventName, properties);
            return true;
        }
        return false;
    }

    /**
     * With nothing stored, until is 0, so any realistic server time gives the first value; with
     * until 1,000 and now 86,401,000, the gap is exactly 86,400,000 ms and also gives the first
     * value.
     */
    public String resolveStatus() {
        long now = AdCardView.getInstance().getServerDate().getTime();
        long until = PreferenceStore.getLong(StringCodec2.decode(new byte[0], 182), 0);
        // at least one day since the stored time
        if(now - until >= 24 * 60 * 60 * 1000) {
            return StringCodec.decode(new byte[0], 231);
        }
        return StringCodec2.decode(new byte[0], 147);
    }

    public void sendStrings(String eventName, HashMap<String, String> properties) {
        DeviceInfo.getInstance().trackStrings(eventName, properties);
    }

    public void sendMap(Map<String, Object> map) {
        DeviceInfo.getInstance().trackMap(map);
    }

    public void sendName(String adSlot) {
        DeviceInfo.getInstance().trackName(adSlot);
    }

    public void saveValue(String cid) {
        PreferenceStore.putString(StringCodec.decode(new byte[0], 111), cid);
    }

    public void onActivityStarted(Activity activity) {
        Logger2.log(StringCodec2.decode(new byte[0], 2), StringCodec2.decode(new byte[0], 158) + activity.getLocalClassName());
        if(activity instanceof IBase) {
            Logger2.log(StringCodec2.decode(new byte[0], 44), StringCodec.decode(new byte[0], 147) + adScreenStart);
            // The stamp is read and cleared under the instance lock, the same lock track holds.
            synchronized (this) {
                if(adScreenStart > 0) {
                    // The gap is narrowed to int, so a gap above Integer.MAX_VALUE milliseconds
                    // wraps around.
                    int duration = (int) (AdCardView.getInstance().getServerDate().getTime() - adScreenStart);
                    adScreenStart = 0;
                    // A zero or negative gap, such as one from a server clock that moved back, is
                    // discarded.
                    if(duration > 0) {
                        ClassLookup.getInstance().addDuration(duration);
                    }
                }
            }
            // Upload runs on every IBase start, whether or not the count threshold was reached.
            Placeholder.getInstance().upload();
        }
    }

    // 上报收集记录
    public void reportRecord(int index, String book, String extra) {
        HashMap<String, Object> map = ClassLookup.getInstance().buildRecord(index, book, extra);
        // The record goes through the full track pipeline, so it can be filtered, cached or saved
        // like any other event.
        track(StringCodec2.decode(new byte[0], 199), map);
    }

    public void init(Context context) {
        Logger2.log(StringCodec.decode(new byte[0], 228), StringCodec2.decode(new byte[0], 102));
        appContext = context;
        // A throw in any step skips all the steps after it, including the DeviceInfo start and
        // refresh calls.
        try {
            DeviceInfo.getInstance().setValue(StringCodec2.decode(new byte[0], 195), 0);
            ConfigManager.getInstance().load();
            AdCardView.getInstance().syncTime();
            Placeholder.getInstance().init(context);
            AdEvent.getShared().init();
            ClassLookup.getInstance().init();
            EventScheduler.getInstance().init();

            DeviceInfo.getInstance().start();
            DeviceInfo.getInstance().refresh();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger2.log(StringCodec.decode(new byte[0], 30), StringCodec.decode(new byte[0], 52) + t);
        }
    }

    /**
     * The two server-time reads are separate calls, so startTime and a newly opened adScreenStart
     * can differ slightly.
     */
    public void markStart() {
        startTime = AdCardView.getInstance().getServerDate().getTime();
        if(adScreenStart == 0) {
            adScreenStart = AdCardView.getInstance().getServerDate().getTime();
        }
    }

    public void triggerScheduler() {
        EventScheduler.getInstance().trigger();
    }

    /**
     * Overwrites same-named keys in the map with the event name, the server timestamp, a new
     * random UUID per event, two DeviceInfo values with default 1, the ready flag as 1 or 0, a
     * stored string with default "", and the AdCardView info.
     */
    public void fillFields(String eventName, Map<String, Object> properties) {
        properties.put(StringCodec.decode(new byte[0], 228), eventName);
        properties.put(StringCodec2.decode(new byte[0], 30), AdCardView.getInstance().getServerDate().getTime());
        properties.put(StringCodec.decode(new byte[0], 248), UUID.randomUUID().toString());
        properties.put(StringCodec2.decode(new byte[0], 237), DeviceInfo.getInstance().getValue(StringCodec2.decode(new byte[0], 127), 1));
        properties.put(StringCodec.decode(new byte[0], 113), DeviceInfo.getInstance().getValue(StringCodec.decode(new byte[0], 25), 1));
        properties.put(StringCodec.decode(new byte[0], 203), AdCardView.getInstance().ready ? 1 : 0);
        properties.put(StringCodec.decode(new byte[0], 45), PreferenceStore.getString(StringCodec2.decode(new byte[0], 21), ""));
        properties.put(StringCodec2.decode(new byte[0], 248), AdCardView.getInstance().getInfo());
        HashMap dynamic = DeviceInfo.getInstance().dynamicParams;
        if(null != dynamic && dynamic.size() > 0) {
            Logger2.log(StringCodec.decode(new byte[0], 9), StringCodec.decode(new byte[0], 195) + dynamic);
            // Dynamic parameters are added last, so they override every field set above.
            properties.putAll(dynamic);
        }
    }

    public void markFirstTime() {
        long tryTime = PreferenceStore.getLong(StringCodec2.decode(new byte[0], 212), 0);
        // A stored value of 0, which is also the default when nothing is stored, leads to a write
        // of the current server time.
        if(tryTime == 0) {
            PreferenceStore.putLong(StringCodec2.decode(new byte[0], 95), AdCardView.getInstance().getServerDate().getTime());
        }
    }

    public void resetState() {
        // Delegates entirely to DeviceInfo.reset.
        DeviceInfo.getInstance().reset();
    }

}
