package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.api.RecordListener;
import com.xiaomi.onetrack.cache.CachedEvent;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.core.ReceiverRegistry;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.database.model.EventBatch;
import com.xiaomi.onetrack.storage.CloudConfig;
import com.xiaomi.onetrack.storage.RemoteConfigManager;
import com.xiaomi.onetrack.storage2.EventStore;
import com.xiaomi.onetrack.storage2.FileEventStore;
import com.xiaomi.onetrack.util.KeyProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ThreadPool;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's entry: started once with the app's configuration, it builds each tracked event's JSON
 * and queues it for upload (or, while the file cache is on, writes it to today's cache file).
 */
public class OneTrack implements KeyProvider, RecordListener {
    private static final String TAG = "OneTrack";

    public enum NetType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, NOT_CONNECTED, UNKNOWN
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private static OneTrack instance;
    private final Configuration configuration;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    /** Starts the SDK once in a process; a later call only hands it the new context. */
    public static synchronized OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context, configuration);
        if (instance == null) {
            instance = new OneTrack(configuration);
            EventStore.init(AppContext.getContext());
            ReceiverRegistry.init(context);
            RemoteConfigManager.initialize();
            FileEventStore.dispatchRecords(instance);
        }
        return instance;
    }

    public void track(String eventName, Map<String, Object> params) {
        ThreadPool.execute(() -> record(eventName, params, false));
    }

    /** An ad event: sent under the ad app id, its tracking URLs queued for request. */
    public void trackAd(String eventName, Map<String, Object> params) {
        ThreadPool.execute(() -> record(eventName, params, true));
    }

    private void record(String eventName, Map<String, Object> params, boolean adEvent) {
        try {
            JSONObject json = EventData.buildEventJson(eventName, configuration, null, this, false, adEvent);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                json.put(param.getKey(), param.getValue());
            }
            CloudConfig.fetchConfigAsync(eventName);
            if (FileEventStore.isEnabled()) {
                FileEventStore.addRecord(eventName, json.toString());
            } else if (adEvent) {
                queue(new EventBatch(eventName, configuration.getAdEventAppId(), configuration.getChannel(), json.toString()));
            } else {
                onRecord(eventName, json.toString());
            }
        } catch (Exception e) {
            Logger2.error(TAG, "track " + eventName, e);
        }
    }

    /** A tracked or replayed event goes to the upload queue. */
    @Override
    public void onRecord(String eventName, String data) {
        queue(new CachedEvent(eventName, configuration.getAppId(), configuration.getChannel(), data));
    }

    private static void queue(EventData event) {
        EventStore.getInstance().enqueueInsert(event);
    }

    /** The id of the upload key, which each event names. */
    @Override
    public String getKey() {
        return RemoteConfig.getInstance().getIds()[1];
    }
}
