/*
 * Builds an ad configuration from JSON text found in one of two places: a bundled asset, or an XML
 * file in the app's files directory that wraps the JSON in an element. getInstance reads the asset
 * first and keeps it only if it parses and its slot flag is set. Otherwise it tries the stored
 * copy and falls back to the asset result. Parsing fills three lists that the instance owns:
 * groups of named callbacks, event listeners with a flat parameter map, and tracker entries.
 * findCallback then searches the groups by name and the callbacks within a group by callback.
 */
package app.config.json.model.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.config.json.util.helpers.JsonUtils;
import app.core.util.text.strings.KeyDecoder;
import app.core.util.text.strings.StringDecoder;

/**
 * The three lists are final and filled in place. Each parse method clears its own list first, so
 * parsing again replaces entries rather than appending to them.
 */
public class Placeholder {
    public final AdEvent groups;
    public final EventList events;
    public final AdTracker trackers;
    /**
     * Set only by fromJson after a successful parse, so it stays null on an instance built with
     * the constructor.
     */
    public String rawJson;
    /**
     * Becomes true only when the JSON holds the flag key with integer value 1. getInstance uses it
     * to let the asset copy win over the stored one.
     */
    public boolean adSlots;

    public Placeholder() {
        this.groups = new AdEvent();
        this.events = new EventList();
        this.trackers = new AdTracker();
        this.adSlots = false;
        KeyDecoder.decode(new byte[] {}, 23);
    }

    // Prefers the bundled asset config when it is flagged, otherwise the config stored in the files dir.
    public static Placeholder getInstance(@NonNull Context context) {
        // readAsset returns null when the asset is absent or unreadable, and fromJson turns that
        // into null.
        String strReadAsset = readAsset(context);
        Placeholder placeholderFromJson = fromJson(strReadAsset);
        if (placeholderFromJson != null && placeholderFromJson.adSlots) {
            return placeholderFromJson;
        }
        // The returned value is the text of an XML element, which is handed on as JSON text.
        String configPath = getConfigPath(context);
        Placeholder placeholderFromJson2 = fromJson(configPath);
        // Null is returned only when neither source parses; an unflagged asset config is still
        // used when the stored one fails.
        return placeholderFromJson2 != null ? placeholderFromJson2 : placeholderFromJson;
    }

    // Reads the text of the first matching element from the XML file in the files dir.
    public static String getConfigPath(@NonNull Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[] {}, 193));
        Document root = null;

        String data = null;

        DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
        // A missing file, malformed XML or parser setup error is caught here, and data then stays
        // null.
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            DocumentBuilder documentBuilderNewDocumentBuilder = instance.newDocumentBuilder();
            root = documentBuilderNewDocumentBuilder.parse(fileInputStream);

            Element rootElement = root.getDocumentElement();
            NodeList elementsByTagName = rootElement.getElementsByTagName(KeyDecoder.decode(new byte[] {}, 208));
            // item(0) takes the first match among all descendants of the root; it yields null when
            // nothing matches, leaving data null.
            Element element = (Element) elementsByTagName.item(0);
            if (element != null) {
                data = element.getTextContent();
            }
        } catch (Exception ignored) { }

        return data;
    }

    public static Placeholder fromJson(String json) {
        // Null or empty text short-circuits to null. Otherwise a fresh instance is parsed, and it
        // is returned only if parse reports it valid.
        if (TextUtils.isEmpty(json)) return null;
        Placeholder config = new Placeholder();
        if (config.parse(json)) {
            config.rawJson = json;
            return config;
        }
        return null;
    }

    public static String readAsset(@NonNull Context context) {
        String targetAssetName = KeyDecoder.decode(new byte[] {}, 82);
        boolean bContain = false;

        String strResult = null;
        try {
            // The asset root is listed first, so a missing asset yields null without going through
            // open and its exception.
            String[] fileNameList = context.getAssets().list("");
            if (fileNameList != null) {
                for (String fileName : fileNameList) {
                    if (fileName.equals(targetAssetName)) {
                        bContain = true;
                        break;
                    }
                }
            }
            if (bContain) {
                InputStream is = context.getAssets().open(targetAssetName);
                // The buffer is sized from available() and filled by a single read; the bytes are
                // decoded as UTF-8.
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                strResult = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            // The error is only logged, and the method returns null.
            ex.printStackTrace();
        }

        return strResult;
    }


    /**
     * A named group of callbacks; the group name is copied into every callback as its log prefix.
     */
    public static class ClassLookup {
        public String name;
        public final ArrayList<AdCallback> callbacks;

        public ClassLookup() {
            this.callbacks = new ArrayList<>();
        }

        public static String nameOf(ClassLookup classLookup) {
            return classLookup.name;
        }

        /**
         * A linear scan that matches the callback string case-insensitively, so "onShow" matches
         * "ONSHOW". With duplicates the first match wins; no callbacks or no match gives null.
         */
        public AdCallback findCallback(String str) {
            if (this.callbacks.size() > 0) {
                for (int i = 0; i < this.callbacks.size(); i++) {
                    AdCallback call = this.callbacks.get(i);
                    if (AdCallback.callbackOf(call).equalsIgnoreCase(str)) {
                        return call;
                    }
                }
                return null;
            }
            return null;
        }

        /**
         * name must already be set, since each callback copies it. An element that is not a JSON
         * object is logged and skipped, and the loop goes on.
         */
        public void parseCallbacks(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    AdCallback adCallback = new AdCallback();
                    AdCallback.setLogPrefix(adCallback, name);
                    if (adCallback.parse(jsonArray.getJSONObject(i))) {
                        this.callbacks.add(adCallback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns false only when the callback array key is absent, which makes parseGroups drop
         * the group. If reading the array throws, the group is still accepted with no callbacks.
         */
        public boolean parse(JSONObject jsonObject) {
            boolean isOneTime = true;
            this.name = JsonUtils.optString(jsonObject, KeyDecoder.decode(new byte[] {}, 204), "");
            JsonUtils.optString(jsonObject, StringDecoder.decode(new byte[] {}, 47), "");
            JsonUtils.optString(jsonObject, KeyDecoder.decode(new byte[] {}, 83), "");
            if (jsonObject.has(StringDecoder.decode(new byte[] {}, 247))) {
                try {
                    parseCallbacks(jsonObject.getJSONArray(StringDecoder.decode(new byte[] {}, 13)));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            } else {
                isOneTime = false;
            }
            return isOneTime;
        }
    }



    /**
     * A plain holder for one callback. A missing string field becomes an empty string and a
     * missing int becomes -1.
     */
    public static class AdCallback {
        public String callback;
        public String value;
        public String logPrefix;
        public String type;
        public int priority;

        /**
         * Returns the prefix it stored.
         */
        public static String setLogPrefix(AdCallback adCallback, String str) {
            adCallback.logPrefix = str;
            return str;
        }

        public static String callbackOf(AdCallback adCallback) {
            return adCallback.callback;
        }

        public String getLogPrefix() {
            return this.logPrefix;
        }

        public String getType() {
            return this.type;
        }

        public String getCallback() {
            return this.callback;
        }

        public int getPriority() {
            return this.priority;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Always returns true, so every object in a group's array becomes a callback.
         */
        public boolean parse(JSONObject jSONObject) {
            this.callback = JsonUtils.optString(jSONObject, KeyDecoder.decode(new byte[] {}, 174), "");
            this.value = JsonUtils.optString(jSONObject, StringDecoder.decode(new byte[] {}, 4), "");
            JsonUtils.optString(jSONObject, StringDecoder.decode(new byte[] {}, 152), "");
            this.type = JsonUtils.optString(jSONObject, KeyDecoder.decode(new byte[] {}, 88), "");
            JsonUtils.optInt(jSONObject, KeyDecoder.decode(new byte[] {}, 47), -1);
            this.priority = JsonUtils.optInt(jSONObject, StringDecoder.decode(new byte[] {}, 41), -1);
            return true;
        }
    }

    /**
     * params is a flat string map built from name, url, type, id, the joined display list and
     * every extras entry; extras and displayCount stay null when their keys are absent.
     */
    public static class AppointEventListener {
        public final HashMap<String, String> params;
        public int id;
        public HashMap<String, String> extras;
        public String url;
        public String[] displayCount;
        public String name;
        public String type;

        public AppointEventListener() {
            this.params = new HashMap<>();
            this.extras = null;
            this.displayCount = null;
        }

        public boolean parse(JSONObject jSONObject) {
            this.name = JsonUtils.optString(jSONObject, StringDecoder.decode(new byte[] {}, 99), "");
            this.url = JsonUtils.optString(jSONObject, KeyDecoder.decode(new byte[] {}, 46), "");
            this.type = JsonUtils.optString(jSONObject, StringDecoder.decode(new byte[] {}, 169), "");
            // When the key is absent the id defaults to 100.
            this.id = JsonUtils.optInt(jSONObject, StringDecoder.decode(new byte[] {}, 232), 100);
            String optStr = JsonUtils.optString(jSONObject, StringDecoder.decode(new byte[] {}, 82), "");
            if (!TextUtils.isEmpty(optStr)) {
                // String.split treats its argument as a regular expression, and it drops trailing
                // empty pieces.
                this.displayCount = optStr.split(StringDecoder.decode(new byte[] {}, 55));
            }
            // Extras are put later, so an extras key equal to one of these keys overwrites it.
            this.params.put(KeyDecoder.decode(new byte[] {}, 207), this.name);
            this.params.put(KeyDecoder.decode(new byte[] {}, 186), this.url);
            this.params.put(StringDecoder.decode(new byte[] {}, 153), this.type);
            this.params.put(KeyDecoder.decode(new byte[] {}, 115), this.id + "");
            if (this.displayCount != null) {
                // Joins the entries with the separator and drops the trailing one.
                String str4 = "";
                for (String str5 : this.displayCount) {
                    str4 = str4 + str5;
                    str4 = str4 + KeyDecoder.decode(new byte[] {}, 164);
                }
                // The loop adds the separator after every entry, and substring then removes
                // exactly one trailing character. With entries a and b the string a,sep,b,sep
                // becomes a,sep,b.
                this.params.put(KeyDecoder.decode(new byte[] {}, 76), str4.substring(0, str4.length() - 1));
            }
            boolean z = true;
            // Each extras value is read with getString. If a read throws partway, the entries
            // added so far are kept and the listener is still accepted.
            if (jSONObject.has(KeyDecoder.decode(new byte[] {}, 210))) {
                try {
                    this.extras = new HashMap<>();
                    JSONObject optJSONObject = jSONObject.getJSONObject(KeyDecoder.decode(new byte[] {}, 82));
                    JSONArray jSONArrayNames = optJSONObject.names();
                    if (jSONArrayNames != null) {
                        for (int i = 0; i < jSONArrayNames.length(); i++) {
                            this.extras.put(jSONArrayNames.getString(i), optJSONObject.getString(jSONArrayNames.getString(i)));
                            this.params.put(jSONArrayNames.getString(i), optJSONObject.getString(jSONArrayNames.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Always true, so every JSON object in the events array becomes a listener.
            return z;
        }
    }



    /**
     * Adds each group whose parse succeeds and skips elements that are not objects. The result is
     * true whenever the array is non-empty, even if no group was accepted; two objects without
     * callback arrays give true with an empty list.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        boolean z = false;
        this.groups.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ClassLookup classLookup = new ClassLookup();
                if (classLookup.parse(jsonArray.getJSONObject(i))) {
                    this.groups.add(classLookup);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            z = true;
        }
        return z;
    }

    /**
     * The tags array is required and the ids array is optional. parse always returns true, so an
     * entry is kept with whatever was read before an exception.
     */
    public static class TrackerEntry {
        public final ArrayList<Integer> ids;
        public final ArrayList<String> tags;

        public TrackerEntry() {
            this.ids = new ArrayList<>();
            this.tags = new ArrayList<>();
        }
        public boolean parse(JSONObject jSONObject) {
            JsonUtils.optString(jSONObject, KeyDecoder.decode(new byte[] {}, 203), "");
            try {
                // If the tag array is missing this throws, so the ids are skipped as well, yet the
                // entry is still added.
                JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decode(new byte[] {35, 74, 46, 93}, 80));
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.tags.add(jSONArray.getString(i));
                }
                if (jSONObject.has(StringDecoder.decode(new byte[] {}, 111))) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray(StringDecoder.decode(new byte[] {}, 186));
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        this.ids.add(jSONArray2.getInt(i2));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Every element that is a JSON object is kept, since TrackerEntry.parse always returns true.
     * The result depends only on the array being non-empty.
     */
    public final boolean parseTrackers(JSONArray jsonArray) {
        boolean z = false;
        this.trackers.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                TrackerEntry classLookup = new TrackerEntry();
                if (classLookup.parse(jsonArray.getJSONObject(i))) {
                    this.trackers.add(classLookup);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Mirrors parseGroups for events. Because AppointEventListener.parse always returns true, only
     * elements that are not objects are skipped.
     */
    public final boolean parseEvents(JSONArray jsonArray) {
        boolean z = false;
        this.events.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                AppointEventListener eventParser = new AppointEventListener();
                if (eventParser.parse(jsonArray.getJSONObject(i))) {
                    this.events.add(eventParser);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Null unless the instance came from fromJson.
     */
    public String getRawJson() {
        return this.rawJson;
    }

    // Valid only when all three lists are present and non-empty; the remaining keys do not affect the result.
    public final boolean parse(String strResult) {
        // This is never reassigned, so the result depends only on the three list flags.
        boolean isOneTime = true;
        try {
            // Malformed top-level JSON reaches the outer catch and returns false. Lists parsed by
            // an earlier call keep their contents.
            JSONObject json = new JSONObject(strResult);

            boolean hasGroups = false;
            boolean hasEvents = false;
            boolean hasTrackers = false;
            if (json.has(StringDecoder.decode(new byte[] {}, 8))) {
                // Each flag comes straight from its parse method: true means the array was present
                // and non-empty, whatever number of entries it accepted.
                hasGroups = parseGroups(json.getJSONArray(KeyDecoder.decode(new byte[] {}, 186)));
            }
            if (json.has(KeyDecoder.decode(new byte[] {}, 29))) {
                hasEvents = parseEvents(json.getJSONArray(StringDecoder.decode(new byte[] {}, 18)));
            }
            if (json.has(StringDecoder.decode(new byte[] {}, 140))) {
                hasTrackers = parseTrackers(json.getJSONArray(KeyDecoder.decode(new byte[] {}, 69)));
            }

            try {
                // A value that cannot be read as an int throws into the inner catch. That skips
                // the remaining reads, but the return still uses the three flags.
                if (json.has(StringDecoder.decode(new byte[] {}, 242))) {
                    this.adSlots = json.getInt(StringDecoder.decode(new byte[] {}, 180)) == 1;
                }
                if (json.has(KeyDecoder.decode(new byte[] {}, 35))) {
                    // These reads keep no result; a failing read only jumps to the inner catch.
                    json.getString(StringDecoder.decode(new byte[] {}, 214));
                }
                if (json.has(KeyDecoder.decode(new byte[] {}, 6))) {
                    json.getString(KeyDecoder.decode(new byte[] {}, 168));
                }
                if (json.has(KeyDecoder.decode(new byte[] {}, 127))) {
                    json.getString(StringDecoder.decode(new byte[] {}, 78));
                }
                if (!json.has(KeyDecoder.decode(new byte[] {}, 19))) {
                    return (hasGroups && hasEvents) ? isOneTime && hasTrackers : false;
                }
                String optString2 = json.getString(KeyDecoder.decode(new byte[] {}, 51));
                if (TextUtils.isEmpty(optString2)) {
                    return (hasGroups && hasEvents) ? isOneTime && hasTrackers : false;
                }
                // The value is parsed as nested JSON text; invalid text goes to the inner catch
                // with the same outcome.
                JSONObject jSONObject = new JSONObject(optString2);
                jSONObject.optString(KeyDecoder.decode(new byte[] {}, 124));

                return (hasGroups && hasEvents) ? isOneTime && hasTrackers : false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (hasGroups && hasEvents) ? isOneTime && hasTrackers : false;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Both arguments must be non-empty and groups must be non-empty, otherwise the result is null.
     * Names are compared after toLowerCase, which uses the default locale. The first group whose
     * name matches decides: if it lacks the callback the result is null, even when a later group
     * with the same name has it.
     */
    public AdCallback findCallback(String str, String str2) {
        if (this.groups.size() > 0 && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            for (int i = 0; i < this.groups.size(); i++) {
                if (this.groups.get(i) != null && ClassLookup.nameOf(this.groups.get(i)).toLowerCase().equals(str.toLowerCase())) {
                    return this.groups.get(i).findCallback(str2);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Named list types for the three collections. EventList is an inner class, so each of its
     * instances is bound to a Placeholder.
     */
    public static class AdEvent extends ArrayList<ClassLookup> {
    }

    public class EventList extends ArrayList<AppointEventListener> {
    }

    public static class AdTracker extends ArrayList<TrackerEntry> {
    }
}
