/*
 * Exposes stored analytics values and forwards page, listener and event setup to the PageTracker
 * singleton. Each getter builds a preference name from a decoded prefix followed by the caller's
 * key, and reads it from PreferenceStore with a fixed default. The setters and dispatch keep no
 * state of their own here.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.base.common.util.PreferenceStore;
import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.TextDecoder;

public class PageCache {

    public static PageCache instance;


    public interface Listener {

        void onEvent(String key, HashMap<String, String> parameters);
    }

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static PageCache getInstance() {
        if (instance == null) instance = new PageCache();
        return instance;
    }

    public int getInt(String key) {
        return PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 10) + key, 0);
    }

    public long getLong(String key) {
        // Defaults to -1 when nothing is stored, unlike the int getters, which default to 0.
        return PreferenceStore.getLong(StringDecoder.decode(new byte[]{}, 133) + key, -1L);
    }

    public boolean getBoolean(String key) {
        return PreferenceStore.getBoolean(StringDecoder.decode(new byte[]{}, 109) + key, false);
    }

    public int getCount(String key) {
        return PreferenceStore.getInt(TextDecoder.decode(new byte[]{}, 95) + key, 0);
    }

    public void setPages(ArrayList<String> pages) {
        PageTracker.getInstance().setPages(pages);
    }

    public void setListener(Listener listener) {
        PageTracker.getInstance().setListener(listener);
    }

    public void dispatch(String key, HashMap<String, String> parameters) {
        PageTracker.getInstance().dispatch(key, parameters);
    }
}
