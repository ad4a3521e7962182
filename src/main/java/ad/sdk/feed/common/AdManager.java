/*
 * Finds or creates a full-size FrameLayout layer inside the content view of the Activity in front,
 * keyed by a tag equal to the requested name.
 */
package ad.sdk.feed.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.lifecycle.AppContext;

/** Overlay layers over the Activity in front, one for each name, made when first asked for. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public ViewGroup getOverlay(String name) {
        Activity activity = AppContext.getInstance().getActivity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // findViewWithTag searches the whole subtree and compares tags with equals, so a repeat
        // call with the same name returns the same layer.
        View overlay = content.findViewWithTag(name);
        if (overlay == null) {
            overlay = new FrameLayout(activity);
            overlay.setTag(name);
            // -1 is MATCH_PARENT in both directions, so the layer covers the content area; added
            // last, it draws above the earlier children.
            content.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
        }
        return (ViewGroup) overlay;
    }
}
