package ad.sdk.feed.common;

import android.util.Log;

/** Writes the tag of each ad that ended to the log. */
public class AdHistory {
    private static final AdHistory INSTANCE = new AdHistory();

    public static AdHistory getInstance() {
        return INSTANCE;
    }

    public void record(String tag) {
        Log.i("AdHistory", tag);
    }
}
