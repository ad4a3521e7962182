/*
 * Turns a JSON configuration object into Java objects kept on public fields. The constructor reads
 * a few top-level numbers, passes nested objects to HttpResponse, a nested array to StringDecoder
 * and an item array to AdCallback records, which it indexes by key. Every JSON field name comes at
 * runtime from ByteDecoder or KeyedDecoder calls. A null argument is logged and leaves items and
 * itemsByKey null, and a parsing exception is printed while keeping whatever was filled before it.
 */
package app.config.loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.strings.codec.impl.ByteDecoder;
import app.common.strings.codec.impl.KeyedDecoder;
import app.config.bootstrap.Logger2;

public class ConfigLoader {

    /**
     * Holds the simple class name and is used as the log tag.
     */
    public String className;

    public class HttpResponse {
        public HttpResponse(JSONObject o) {
            // values are parsed but not kept
            o.optInt(KeyedDecoder.decode(new byte[]{}, 82));
            o.optInt(ByteDecoder.decode(new byte[]{}, 235), -1);
            o.optInt(ByteDecoder.decode(new byte[]{}, 52), -1);
            o.optInt(ByteDecoder.decode(new byte[]{}, 171), -1);
            o.optInt(ByteDecoder.decode(new byte[]{}, 40), -1);
            o.optInt(KeyedDecoder.decode(new byte[]{}, 138));
            o.optInt(ByteDecoder.decode(new byte[]{}, 157));
        }
    }

    public class CacheEntry {
        public CacheEntry(JSONObject object) {
            // optString returns an empty string when the field is absent, so label is never null.
            this.label = object.optString(KeyedDecoder.decode(new byte[]{}, 32));
            // Parses the same object as an AdCallback, and the result is not stored.
            new AdCallback(object);
        }

        public String label;
    }

    public class AdCallback {

        public AdCallback(JSONObject o) {
            this.key = o.optString(KeyedDecoder.decode(new byte[]{}, 29));
            // only the key is kept; the numeric fields are parsed and discarded
            o.optInt(ByteDecoder.decode(new byte[]{}, 240));
            o.optInt(KeyedDecoder.decode(new byte[]{}, 252), -1);
            o.optInt(KeyedDecoder.decode(new byte[]{}, 134), -1);
            o.optInt(ByteDecoder.decode(new byte[]{}, 42), -1);
            o.optInt(ByteDecoder.decode(new byte[]{}, 160), -1);
            o.optInt(KeyedDecoder.decode(new byte[]{}, 36), -1);
            o.optInt(KeyedDecoder.decode(new byte[]{}, 214), -1);
            o.optInt(KeyedDecoder.decode(new byte[]{}, 100), -1);
            o.optInt(KeyedDecoder.decode(new byte[]{}, 123), -1);
            o.optInt(ByteDecoder.decode(new byte[]{}, 120), -1);
            o.optInt(KeyedDecoder.decode(new byte[]{}, 70));
            o.optInt(KeyedDecoder.decode(new byte[]{}, 140));
        }

        public String key;

        /**
         * Reads the key directly and throws NullPointerException if callback is null.
         */
        public static String getKey(AdCallback callback) {
            return callback.key;
        }
    }

    public class StringDecoder {
        /**
         * The list and map field initializers run before this body, so they already exist here. A
         * non-object element makes getJSONObject throw, which ends the loop but keeps the entries
         * added before it.
         */
        public StringDecoder(JSONArray array) {
            try {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jo = array.getJSONObject(j);
                    CacheEntry profile = new CacheEntry(jo);
                    profiles.add(profile);
                    // With a repeated label, the map keeps the last entry while the list keeps
                    // every one.
                    profilesByLabel.put(profile.label, profile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public List<CacheEntry> profiles = new ArrayList<CacheEntry>();
        public HashMap<String, CacheEntry> profilesByLabel = new HashMap<>();
    }

    public ConfigLoader(JSONObject object) {

        // Assigned before the null check so the log call below has a tag.
        className = ConfigLoader.class.getSimpleName();

        if (object == null) {
            Logger2.log(className, KeyedDecoder.decode(new byte[]{}, 147));
            return;
        }

        try {
            // values are parsed but not kept
            object.optInt(ByteDecoder.decode(new byte[]{49, 98, 110, 81, 115, 57, 105, 72, 54, 111, 118, 122, 10}, 182));
            object.optInt(KeyedDecoder.decode(new byte[]{}, 130));
            object.optInt(KeyedDecoder.decode(new byte[]{}, 167));
            object.optInt(KeyedDecoder.decode(new byte[]{}, 85));

            if (object.optJSONObject(ByteDecoder.decode(new byte[]{}, 151)) != null) {
                new HttpResponse(object.optJSONObject(ByteDecoder.decode(new byte[]{}, 90)));
            }

            if (object.optJSONObject(KeyedDecoder.decode(new byte[]{}, 216)) != null) {
                new HttpResponse(object.optJSONObject(KeyedDecoder.decode(new byte[]{}, 253)));
            }

            if (object.optJSONArray(ByteDecoder.decode(new byte[]{}, 119)) != null) {
                new StringDecoder(object.optJSONArray(ByteDecoder.decode(new byte[]{}, 59)));
            }

            JSONArray itemArray = object.optJSONArray(KeyedDecoder.decode(new byte[]{}, 183));
            // Both collections are created even when the array is missing or empty, so callers get
            // empty rather than null collections.
            items = new ArrayList<>();
            itemsByKey = new HashMap<>();

            if (itemArray != null && itemArray.length() > 0) {
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject item = itemArray.getJSONObject(i);
                    final AdCallback entry = new AdCallback(item);
                    // With keys "a", "b", "a", items holds three entries but itemsByKey holds two,
                    // and the third entry replaces the first under "a".
                    itemsByKey.put(AdCallback.getKey(entry), entry);
                    items.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public List<AdCallback> items;
    public HashMap<String, AdCallback> itemsByKey;
}
