/*
 * Receives analytics events, keeps per-key counters in PreferenceStore and forwards selected
 * events to one listener. dispatch acts only on one decoded event name that arrives with non-null
 * parameters. For that event it bumps one counter, bumps a second counter when a flag allows it,
 * and then notifies the listener if the key is among the registered pages. The pages list and
 * listener are shared state set through PageCache, so both must be set before dispatch for events
 * to reach the listener.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.base.common.util.Logger;
import app.core.base.common.util.PreferenceStore;
import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.TextDecoder;

public class PageTracker {

    public static PageTracker instance;

    public static PageTracker getInstance() {
        if (instance == null) instance = new PageTracker();
        return instance;
    }

    public PageCache.Listener listener;
    public ArrayList<String> pages;

    public void setPages(ArrayList<String> pages) {

        String message = StringDecoder.decode(new byte[]{}, 232) + pages;
        Logger.e(TextDecoder.decode(new byte[]{}, 108), message);
        // A null or empty list is ignored, which leaves any earlier list in place.
        if (pages == null || pages.size() <= 0) return;
        this.pages = pages;
    }

    public void setListener(PageCache.Listener listener) {
        String message = StringDecoder.decode(new byte[]{}, 223) + listener;
        Logger.e(TextDecoder.decode(new byte[]{}, 181), message);
        // A null listener is ignored, so an existing listener cannot be cleared this way.
        if (listener == null) return;
        this.listener = listener;
    }

    public final void incrementCount(final HashMap<String, String> parameters) {

        String message = StringDecoder.decode(new byte[]{}, 67) + parameters;
        Logger.e(TextDecoder.decode(new byte[]{}, 50), message);
        // A missing entry gives a null key, which string concatenation turns into the text null in
        // the preference names.
        final String key = parameters.get(TextDecoder.decode(new byte[]{}, 111));
        // Reads the value stored under one decoded prefix, defaulting to 0, and adds one, so a
        // stored 4 becomes 5 and is written back below.
        final int count = PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 86) + key, 0) + 1;
        PreferenceStore.putInt(TextDecoder.decode(new byte[]{}, 76) + key, count);
    }

    public void dispatch(String key, HashMap<String, String> parameters) {

        String message = TextDecoder.decode(new byte[]{}, 7) + key
                + TextDecoder.decode(new byte[]{}, 80) + parameters;
        Logger.e(TextDecoder.decode(new byte[]{}, 15), message);

        // Any other key, or null parameters, is only logged and otherwise ignored.
        if (StringDecoder.decode(new byte[]{}, 146).equals(key) && parameters != null) {
            incrementCount(parameters);
            recordHit(parameters);

            // only keys registered through setPages reach the listener
            if (pages == null || !pages.contains(key)) return;
            if (listener != null) listener.onEvent(key, parameters);
        }
    }

    public final void recordHit(final HashMap<String, String> parameters) {

        String message = TextDecoder.decode(new byte[]{}, 32) + parameters;
        Logger.e(TextDecoder.decode(new byte[]{}, 66), message);
        String key = parameters.get(TextDecoder.decode(new byte[]{}, 76));
        String flag = parameters.get(StringDecoder.decode(new byte[]{}, 180));


        // counted only when the flag is present and differs from the excluded value
        if (!TextUtils.isEmpty(flag) && !StringDecoder.decode(new byte[]{}, 2).equals(flag)) {
            int count = PreferenceStore.getInt(TextDecoder.decode(new byte[]{}, 15) + key, 0) + 1;
            PreferenceStore.putInt(TextDecoder.decode(new byte[]{}, 5) + key, count);
        }
    }
}
