package ad.plugin.loader;

import android.view.View;

/** Where a native ad view goes when no page is given: over the Activity in front. */
public class OverlayManager extends AdContext {
    private static final OverlayManager instance = new OverlayManager();

    public static OverlayManager getInstance() {
        return instance;
    }

    public void show(View view, String tag) {
        attach(view, tag);
    }
}
