/*
 * Takes a view out of its parent when that parent is a ViewGroup, and leaves it alone otherwise.
 */
package ad.plugin.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void removeView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
