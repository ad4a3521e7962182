/*
 * Looks up a view id by name in the front Activity's package. It returns the view only if it is a
 * FrameLayout, and null otherwise.
 */
package core.sdk.util.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import ad.lifecycle.AppContext;

/** Finds a container of the Activity in front by its resource name. */
public class DimenUtil {
    private static final DimenUtil INSTANCE = new DimenUtil();

    public static DimenUtil getInstance() {
        return INSTANCE;
    }

    public FrameLayout findLayout(String name) {
        Activity activity = AppContext.getInstance().getActivity();
        if (activity == null) {
            return null;
        }
        // getIdentifier returns 0 for an unknown name, which skips the view lookup.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        return view instanceof FrameLayout ? (FrameLayout) view : null;
    }
}
