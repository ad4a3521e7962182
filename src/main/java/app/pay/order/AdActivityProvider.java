/*
 * Holds a set of string, integer and float options with declared defaults, plus an extras map for
 * entries it does not recognise. Values come in three ways: the map constructor routes each entry
 * to a matching setter, loadFrom copies two cache values from a CacheConfig, and the setters or
 * public fields can be set directly. toMap turns the object back into a string map. It writes the
 * fixed keys first and the extras after them. Setting loading to -1, -2 or -3 also replaces
 * instance, so the order of those two assignments decides the final instance.
 */
package app.pay.order;

import app.common.shared.strings.codec.SecondaryStringDecoder;
import app.common.shared.strings.codec.StringDecoder;
import com.sdk.config.CacheConfig;

import java.util.HashMap;
import java.util.Map;

public class AdActivityProvider {
    /**
     * These defaults are what toMap writes when nothing overrides them. For example, mode becomes
     * "1", loading "-4" and alpha "1.0", because String.valueOf of a float keeps the decimal.
     */
    public int mode = 1;
    public int cacheStore = 0;
    public int diskCache = -1;
    public int tracker = -1;
    public int router = 0;
    public String resultReporter = "";
    public String source = "";
    public int loading = -4;
    public String exitGameCallback = "";
    public String instance = "";
    public String moreGameCallback = "";
    public int status = 0;
    public float vivoPrivilegeCallback = 0;
    public float alpha = 1;
    public String defaultPayType = "";
    public String title = "";

    /**
     * Receives every constructor entry whose key matches none of the known names, and any entries
     * added through putExtra. A later put with the same name replaces the earlier value.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    /**
     * Copies only cacheStore and diskCache and leaves every other field unchanged. diskCache has
     * no setter, so this method and direct field access are the only ways to change it from -1.
     */
    public void loadFrom(CacheConfig config) {
        cacheStore = config.getCacheStore();
        diskCache = config.getDiskCache();
    }

    /**
     * Returns the live map rather than a copy. Changes a caller makes to it show up in this object
     * and in later toMap output.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void putExtra(String name, String value) {
        extras.put(name, value);
    }

    public void setResultReporter(String resultReporter) {
        this.resultReporter = resultReporter;
    }

    /**
     * Stores the value first and then may replace instance as a side effect. Only -1, -2 and -3 do
     * this; any other value, including the default -4, leaves instance as it was.
     */
    public void setLoading(int loading) {
        this.loading = loading;
        if (loading == -1) {
            instance = StringDecoder.decode(new byte[]{}, 12);
        } else if (loading == -2) {
            instance = SecondaryStringDecoder.decode(new byte[]{}, 80);
        } else if (loading == -3) {
            instance = StringDecoder.decode(new byte[]{}, 153);
        }
    }

    public void setTracker(int tracker) {
        this.tracker = tracker;
    }

    public int getTracker() {
        return tracker;
    }

    public int getDiskCache() {
        return diskCache;
    }

    /**
     * Leaves every field at its declared default and extras empty.
     */
    public AdActivityProvider() {
    }

    public String getInstance() {
        return instance;
    }

    /**
     * A null argument becomes "", so instance stays non-null as long as it is set only through
     * this setter or setLoading.
     */
    public void setInstance(String instance) {
        this.instance = instance == null ? "" : instance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCacheStore() {
        return cacheStore;
    }

    /**
     * Each entry with a non-null key and value goes to exactly one setter. The first decoded name
     * that equals the key wins, and unmatched entries go to extras. Parsing is done with
     * Integer.parseInt or Float.parseFloat, so text such as "abc" for a numeric key throws
     * NumberFormatException and construction fails.
     */
    public AdActivityProvider(HashMap<String, String> options) {
        super();
        // HashMap iteration order is not defined. If both the setLoading entry and the setInstance
        // entry are present, instance ends up with whichever of the two the map yields last.
        for (Map.Entry<String, String> entry : options.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or a null value are dropped entirely. They are not even
            // copied into extras.
            if (key != null && value != null) {
                // Keys are compared exactly with String.equals, so a key that differs only in case
                // goes to extras.
                if (key.equals(StringDecoder.decode(new byte[]{}, 19))) {
                    setTitle(value);
                } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 250))) {
                    setVivoPrivilegeCallback(Float.parseFloat(value));
                } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 233))) {
                    setDefaultPayType(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 50))) {
                    setAlpha(Float.parseFloat(value));
                } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 63))) {
                    setStatus(Integer.parseInt(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 81))) {
                    setMoreGameCallback(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 152))) {
                    setLoading(Integer.parseInt(value));
                } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 72))) {
                    setMode(Integer.parseInt(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 1))) {
                    setExitGameCallback(value);
                } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 163))) {
                    setCacheStore(Integer.parseInt(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 203))) {
                    setRouter(Integer.parseInt(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 242))) {
                    setTracker(Integer.parseInt(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 216))) {
                    setResultReporter(value);
                } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 131))) {
                    setInstance(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 63))) {
                    setSource(value);
                } else {
                    // Keys that reach here are kept as given, including the empty string, although
                    // toMap later skips empty keys.
                    putExtra(key, value);
                }
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public int getRouter() {
        return router;
    }

    public void setRouter(int router) {
        this.router = router;
    }

    public String getResultReporter() {
        return resultReporter;
    }

    public String getSource() {
        return source;
    }

    public String getDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(String defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getVivoPrivilegeCallback() {
        return vivoPrivilegeCallback;
    }

    public void setVivoPrivilegeCallback(float vivoPrivilegeCallback) {
        this.vivoPrivilegeCallback = vivoPrivilegeCallback;
    }

    public int getLoading() {
        return loading;
    }

    public String getExitGameCallback() {
        return exitGameCallback;
    }

    /**
     * Turns null into "" here and in setMoreGameCallback, so toMap puts those values as non-null
     * strings. setSource, setTitle and setDefaultPayType store null unchanged.
     */
    public void setExitGameCallback(String exitGameCallback) {
        this.exitGameCallback = exitGameCallback == null ? "" : exitGameCallback;
    }

    public int getStatus() {
        return status;
    }

    public String getMoreGameCallback() {
        return moreGameCallback;
    }

    public void setMoreGameCallback(String moreGameCallback) {
        this.moreGameCallback = moreGameCallback == null ? "" : moreGameCallback;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setCacheStore(int cacheStore) {
        this.cacheStore = cacheStore;
    }

    /**
     * Flattens the options, including the extras, into a string map.
     */
    public static HashMap<String, String> toMap(final AdActivityProvider options) {
        // The instance initializer block fills the map as soon as it is created, reading options
        // through its getters. options must be non-null, or the first put throws
        // NullPointerException.
        HashMap<String, String> result = new HashMap<String, String>() {
            {
                put(SecondaryStringDecoder.decode(new byte[]{}, 112), String.valueOf(options.getMode()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 11), String.valueOf(options.getCacheStore()));
                put(StringDecoder.decode(new byte[]{}, 70), String.valueOf(options.getDiskCache()));
                put(StringDecoder.decode(new byte[]{}, 126), String.valueOf(options.getTracker()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 71), String.valueOf(options.getRouter()));
                // resultReporter and instance pass through String.valueOf(Object), so a null
                // becomes the text "null". source, exitGameCallback, moreGameCallback,
                // defaultPayType and title are put as they are.
                put(StringDecoder.decode(new byte[]{}, 14), String.valueOf(options.getResultReporter()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 141), options.getSource());
                put(SecondaryStringDecoder.decode(new byte[]{}, 32), String.valueOf(options.getLoading()));
                put(StringDecoder.decode(new byte[]{}, 45), options.getExitGameCallback());
                put(SecondaryStringDecoder.decode(new byte[]{}, 98), String.valueOf(options.getInstance()));
                put(StringDecoder.decode(new byte[]{}, 177), options.getMoreGameCallback());
                put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(options.getStatus()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 255), String.valueOf(options.getVivoPrivilegeCallback()));
                put(SecondaryStringDecoder.decode(new byte[]{}, 202), String.valueOf(options.getAlpha()));
                put(StringDecoder.decode(new byte[]{}, 89), options.getDefaultPayType());
                put(SecondaryStringDecoder.decode(new byte[]{}, 158), options.getTitle());
            }
        };
        // Extras are copied after the fixed keys. An extra whose name equals a fixed key therefore
        // overwrites that fixed value in the result.
        for (Map.Entry<String, String> entry : options.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Skips null or empty keys and null values, so only usable pairs are copied. For
            // example, an extra mapped from "" to "x" is left out.
            if (key != null && !key.equals("") && value != null) {
                result.put(key, value);
            }
        }

        return result;
    }

}
