package ad.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yh.mnnxj.mi.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.feed.feed.AdCallback;
import ad.feed.feed.Placeholder;
import ad.feed.mimo.ClassLookup;
import ad.plugin.loader.AdSlot;

/** Starts the app's launcher with fresh ad singletons; makes slots and reads what they reported. */
public class AdTestSupport {

    /** The hub's ads counted as started in this process already: the launcher's showAd opens no splash. */
    public static Activity startApp() {
        app.ads.splash.splash.core.AdCallback.started = true;
        Placeholder.instance = null;
        ClassLookup.instance = null;
        AdCallback.instance = null;
        ShadowLog.clear();
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    public static AdSlot slot(int id, String slotId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdSlot.KEY_ID, "" + id);
        params.put(AdSlot.KEY_SLOT_ID, slotId);
        params.put(AdSlot.KEY_TAG, "t" + id);
        return new AdSlot(params);
    }

    /** The events the slot with this tag reported, in order. */
    public static List<String> events(String tag) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSlot")) {
            String[] parts = item.msg.split(" ");
            if (parts[0].equals(tag) && parts.length > 1) {
                events.add(parts[1]);
            }
        }
        return events;
    }

    /** The first view under root showing this text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
