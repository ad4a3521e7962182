/*
 * Inflates a layout resource with no parent, using a LayoutInflater built from the value that
 * AppContext's getAdId() returns.
 */
package ad.sdk.common.common.ui;

import android.view.LayoutInflater;
import android.view.View;

import ad.lifecycle.AppContext;

/** Inflates layouts with the Activity in front. */
public class ViewFactory {
    private static final ViewFactory INSTANCE = new ViewFactory();

    public static ViewFactory getInstance() {
        return INSTANCE;
    }

    public View createView(int layout, boolean attachToRoot) {
        // The root is null, so attachToRoot has no effect and the inflated root's layout params
        // are dropped.
        return LayoutInflater.from(AppContext.getInstance().getAdId()).inflate(layout, null, attachToRoot);
    }
}
