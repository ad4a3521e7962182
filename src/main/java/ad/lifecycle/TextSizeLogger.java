package ad.lifecycle;

import android.util.Log;

import java.util.Map;

/** Writes the app's named events, their parameters and the level reached to the log. */
public class TextSizeLogger {
    private static final String TAG = "TextSizeLogger";
    private static final long START_TIME = System.currentTimeMillis();

    public static long getStartTime() {
        return START_TIME;
    }

    public static void log(String name) {
        Log.i(TAG, name);
    }

    public static void send(String name, Map<String, String> params) {
        Log.i(TAG, name + " " + params);
    }

    public static void reportLevel(int level) {
        Log.i(TAG, "level " + level);
    }
}
