/*
 * Singleton that keeps location strings in PreferenceStore. When one stored value is empty, it
 * makes a single asynchronous request through the client singleton. The callback parses the JSON
 * response body and writes its city, region code and region name fields back to preferences. The
 * getters only read stored strings and default to an empty string.
 */
package app.cache.asset.loader.zip;

import android.text.TextUtils;

import org.json.JSONObject;

import app.asset.asset.loader.loader.StringDecoder;
import app.asset.asset.loader.loader.TextDecoder;
import app.cache.store.disk.client.AdEvent;
import app.cache.store.disk.client.Placeholder.Callback;
import app.cache.store.disk.log.Logger2;
import app.sdk.core.common.util.PreferenceStore;

public class MediaType {

    public static String tag = "NetIpCityUtils";

    public static MediaType instance;

    /**
     * Lazily creates the instance on the first call and returns that same object on later calls.
     */
    public static MediaType getInstance() {
        if (instance == null) {
            instance = new MediaType();
        }
        return instance;
    }

    public String getIpCity() {
        return PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 240), "");
    }
    /**
     * 通过ip获得城市信息
     */
    public void loadIpCity() {
        //已有缓存时不重新获取
        String cache = PreferenceStore.getString(TextDecoder.decode(new byte[]{}, 225), "");
        // Only an empty or null cached value starts the request; any non-empty string skips the
        // network call entirely.
        if (TextUtils.isEmpty(cache)) {
            app.cache.store.disk.client.StringDecoder client = app.cache.store.disk.client.StringDecoder.getInstance();
            Callback callback = new Callback() {
                @Override
                public void onResponse(AdEvent response) {
                    // An empty or null body is only logged as a warning, so nothing is written to
                    // preferences.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        try {
                            JSONObject object = new JSONObject(response.getBody());
                            // optString returns an empty string for a missing key, so a body
                            // lacking these fields still stores empty values instead of throwing.
                            String city = object.optString(TextDecoder.decode(new byte[]{}, 127));
                            String regionCode = object.optString(TextDecoder.decode(new byte[]{}, 32));
                            String regionName = object.optString(TextDecoder.decode(new byte[]{}, 193));
                            PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 92), regionCode);
                            PreferenceStore.putString(TextDecoder.decode(new byte[]{}, 168), city);
                            PreferenceStore.putString(TextDecoder.decode(new byte[]{}, 18), regionName);
                            Logger2.log(tag, TextDecoder.decode(new byte[]{}, 160) + regionCode + TextDecoder.decode(new byte[]{}, 160) + city + StringDecoder.decode(new byte[]{}, 186) + regionName);
                        } catch (Exception e) {
                            // Malformed JSON throws in the JSONObject constructor before any
                            // putString runs, so existing preferences stay unchanged.
                            e.printStackTrace();
                            Logger2.log(tag, TextDecoder.decode(new byte[]{}, 157) + e.getMessage());
                        }
                    } else {
                        Logger2.warn(tag, StringDecoder.decode(new byte[]{}, 112));
                    }
                }
            };
            client.getAsync(StringDecoder.decode(new byte[]{}, 151) , null, callback , StringDecoder.decode(new byte[]{}, 138));
        }
    }
    public String getCityInfo(){
        return PreferenceStore.getString(TextDecoder.decode(new byte[]{}, 74), "");
    }
}
